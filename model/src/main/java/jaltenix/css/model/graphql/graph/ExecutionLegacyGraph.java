/*
 * Produces the SQL text each module step would run, without querying any database. getStepSql
 * turns a SubmitRunInput into a ProcessOrchestratorInput whose only data source is an anonymous
 * CSSEnvironment. When the orchestrator asks that environment for data, it builds the step's SQL
 * with an Oracle adapter, records it in a shared map and returns no rows. submitRun drives the
 * orchestrator through the plugin resolved for the input's application type, and getStepSql then
 * returns the map filled by those callbacks.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.EnvironmentConnectionException;
import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.sql.ModuleStepSQLBuilder;
import jaltenix.css.core.process.sql.adapter.OracleSQLAdapter;
import jaltenix.css.model.plugin.PluginIntegration;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.SubmitRunInput;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

public class ExecutionLegacyGraph {

  private static final FlexLogger LOG = FlexLogger.getLogger(ExecutionLegacyGraph.class.getName());

  /**
   * Returns a map from base module step code to the generated SQL string. A step whose data the
   * orchestrator never fetches has no entry, and two fetches under the same code keep only the
   * last SQL.
   */
  public static Map<String, String> getStepSql(SubmitRunInput input) {
    ProcessOrchestratorInput orchInput = new ProcessOrchestratorInput();
    orchInput.setRunType(input.getRunType());
    // Each requested step code is paired with the input's single module code; for example, module
    // M with steps A and B gives PluginStepInput(M, A) and PluginStepInput(M, B).
    orchInput.setModuleSteps(input.getSteps().stream()
        .map(stepCode -> new PluginStepInput(input.getModuleCode(), stepCode)).toList());
    orchInput.setRunOptions(new HashMap<>());
    // All nine entity type keys map to the same one-element list holding
    // ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY"), so every listed entity type supplies exactly one
    // entity.
    orchInput.setEntities(Map.of("BusinessUnit", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "AssetBook", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "ChartOfAccounts", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "ConfigurationOwner", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "CostOrganization", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "InventoryOrganization", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "Ledger", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "LegislativeDataGroup", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
        "Subledger", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY"))));
    // Only the getData override below writes to this map, and the map is returned after submitRun,
    // so it is the only channel carrying results out of the orchestrator run.
    Map<String, String> sqlStrings = new HashMap<>();
    orchInput.setDataSources(List.of(new CSSEnvironment("SQLEnv", Collections.emptyMap()) {
      @Override
      public Integer getTotalCount(ModuleStepFetchContext pFetchContext)
          throws EnvironmentConnectionException, EnvironmentFetchingException {
        // This override and the remaining ones return null, false or empty collections, so count,
        // date parsing, translation, entity, list-value, condition and raw-SQL lookups yield
        // nothing.
        return null;
      }

      @Override
      public Stream<DataRecord> getData(final ModuleStepFetchContext pFetchContext) {
        // Builds the SQL from the fetch context and this environment with the context's
        // replacement tokens applied, and only the resulting string is kept, since nothing is
        // executed.
        ModuleStepSQLBuilder sqlBuilder = new ModuleStepSQLBuilder(
            new OracleSQLAdapter(),
            pFetchContext,
            this).withReplacementTokens(pFetchContext.getReplacementTokens());
        sqlStrings.put(pFetchContext.getBaseModuleStep().getCode(), sqlBuilder.getSQLString());
        // An empty stream means the step receives no data records.
        return Stream.of();
      }

      @Override
      public CSSDataSource.DateParseResponse getMillisecondsFromDateTimeField(final DataRecord.DataRecordField pField) {
        return null;
      }

      @Override
      public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql,
          Map<String, String> pReplacementTokens) {
        return new HashMap<String, Serializable>();
      }

      @Override
      public List<ModuleEntity> getEntities(EntityType pEntityType,
          Map<String, String> pReplacementTokens) {
        return List.of();
      }

      @Override
      public Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField,
          Map<String, String> pReplacementTokens) {
        return Set.of();
      }

      @Override
      public Set<CSSListItem> evalListData(List<CSSListDataSql> pLovSqls) {
        return Set.of();
      }

      @Override
      public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) {
        return false;
      }

      @Override
      public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper) throws EnvironmentConnectionException, EnvironmentFetchingException {
        return List.of();
      }
    }));
    submitRun(PluginIntegrationFactory.getInstance(input.getApplicationType()), orchInput);
    return sqlStrings;
  }

  private static void submitRun(PluginIntegration pPlugin, ProcessOrchestratorInput pInput) {
    // runStatement takes a value-returning lambda, and the orchestrator run has no result to pass
    // back, so the lambda returns null.
    pPlugin.runStatement(() -> {
      new ProcessOrchestrator(pPlugin.getMetadata(), pInput).run();
      return null;
    });
  }
}
