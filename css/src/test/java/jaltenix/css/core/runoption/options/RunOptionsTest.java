/*
 * Checks how the run options that RunOptionResolver derives from a run type and an input map
 * change step SQL, records, fields and output. Each test resolves a list of OutputRunOption
 * objects and drives their hooks by hand: onProcessGroupStepStart, beforeStepDataSourceFetch, the
 * record and field filters, onProcessGroupStepEnd, or modifyOutputManagers for output. The
 * metadata tree built in the constructor is a top step over HR.EMP with a sub step over
 * HR.ADDRESSES joined on the employee id, used with a stub environment whose translation data maps
 * A to Alpha. Under JUnit's default per-method lifecycle these fields are rebuilt for each test,
 * which matters because options add fields and SQL to the steps.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepSql;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlDerivedTable;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlTable;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStepParameter;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.OutputDocumentManager;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.output.manager.strategy.report.comparison.EnvironmentComparisonStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff.FieldDiffResult;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff.FieldDiffType;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.sql.ModuleStepSQLBuilder;
import jaltenix.css.core.process.sql.adapter.OracleSQLAdapter;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.core.runoption.options.differences.DifferencesOption;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.css.orchestration.RunOptionResolver;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RunOptionsTest {
  /**
   * Existence checks always pass and the translation data is the single pair A to Alpha; the other
   * calls return empty, zero or null.
   */
  private static final CSSEnvironment ENV = new CSSEnvironment("DEV", Map.of()) {
    public Integer getTotalCount(ModuleStepFetchContext pContext) { return 0; }
    public Stream<DataRecord> getData(ModuleStepFetchContext pContext) { return Stream.empty(); }
    public DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField) { return null; }
    public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql, Map<String, String> pTokens) { return Map.of("A", "Alpha"); }
    public List<ModuleEntity> getEntities(EntityType pType, Map<String, String> pTokens) { return List.of(); }
    public Set<CSSListItem> getFieldListData(ModuleStep pStep, ModuleStepField pField, Map<String, String> pTokens) { return Set.of(); }
    public Set<CSSListItem> evalListData(List<CSSListDataSql> pSqls) { return Set.of(); }
    public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) { return true; }
    public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pMapper) { return List.of(); }
  };

  /**
   * The top step's where carries the tokens that the language, translation and as-of-date options
   * fill; :AS_OF_DATE: with its trailing colon is replaced whole, as the expected SQL shows.
   */
  private final TopLevelBaseModuleStep mTop = step(new TopLevelBaseModuleStep(), "e", "HR.EMP e",
      "e.lang = :Language and e.nls = :NLSLanguage and e.tl = :SHOW_TRANSLATIONS and :AS_OF_DATE: >= e.start_date");
  /**
   * The sub step's FROM uses the :ADR placeholder, resolved through the table set up in the
   * constructor.
   */
  private final SubBaseModuleStep mSub = step(new SubBaseModuleStep(), "a", ":ADR a", null);
  private final ModuleStep mModuleStep = new ModuleStep();
  private final ProcessGroupStep mProcessGroupStep;

  RunOptionsTest() {
    // Table ADR has one derived table without a condition, so :ADR a becomes HR.ADDRESSES a with
    // no check.
    var table = new ModuleStepSqlTable();
    table.setCode("ADR");
    table.setAlias("a");
    var derived = new ModuleStepSqlDerivedTable();
    derived.setSchema("HR");
    derived.setObjectName("ADDRESSES");
    table.setDerivedTables(List.of(derived));
    mSub.getStepSql().get(0).setStepSqlTables(List.of(table));
    // This join, a.emp_id = e.id, is what the created/updated option puts into its EXISTS
    // subquery.
    var parameter = new SubBaseModuleStepParameter();
    parameter.setThisSqlField("a.emp_id");
    parameter.setParentSqlField("e.id");
    mSub.setParameters(List.of(List.of(parameter)));
    // Registering the sub step under the top step lets options reach both steps, as the later
    // tests count fields on each.
    mTop.setSubSteps(List.of(mSub));
    mModuleStep.setBaseTopLevelStepObject(mTop);
    mProcessGroupStep = new ProcessGroupStep(mModuleStep);
  }

  @Test
  void tokensAndCreatedUpdatedSqlReachTheStepSql() {
    // Epoch 0 for both dates appears as TO_DATE('1970-01-01', 'YYYY-MM-DD'); the excluded-user
    // string is split at the comma, trimmed, and each name quoted with its apostrophe doubled.
    var options = resolve(CSSRunTypeEnum.SINGLE_ENVIRONMENT, Map.of(RunOptionEnum.LANGUAGE, "fr", RunOptionEnum.SHOW_TRANSLATIONS, true,
        RunOptionEnum.SHOW_DATE_TRACKED_DATA_AS_OF_DATE, 0L, RunOptionEnum.CREATED_UPDATED_AFTER_SPECIFIC_DATE, 0L,
        RunOptionEnum.EXCLUDE_CREATED_UPDATED_BY_USERS, "SYS, O'Neil"));
    var context = new ModuleStepFetchContext(mModuleStep, null, null);
    // The hook runs twice: the expected SQL holds the created/updated clause once, so a repeated
    // call must not add it again.
    options.forEach(option -> option.beforeStepDataSourceFetch(mProcessGroupStep, context, ENV));
    options.forEach(option -> option.beforeStepDataSourceFetch(mProcessGroupStep, context, ENV));

    String date = "TO_DATE('1970-01-01', 'YYYY-MM-DD')";
    String sql = new ModuleStepSQLBuilder(new OracleSQLAdapter(), context, ENV).withReplacementTokens(context.getReplacementTokens()).getSQLString();
    // Language fr maps to the NLS name FRENCH and SHOW_TRANSLATIONS true to 'Y'. The
    // created/updated clause tests the top step's columns behind its CREATION_DATE,
    // LAST_UPDATE_DATE, CREATED_BY and LAST_UPDATED_BY fields, or an EXISTS over the sub step with
    // the same test on its columns, so a parent row also qualifies through a changed child.
    assertEquals(String.format(" where (e.lang = 'fr' and e.nls = 'FRENCH' and e.tl = 'Y' and %1$s >= e.start_date)"
        + " and (((e.created >= %1$s OR e.updated >= %1$s) AND e.cby NOT IN ('SYS', 'O''Neil') AND e.uby NOT IN ('SYS', 'O''Neil'))"
        + " OR EXISTS (select 1 from HR.ADDRESSES a where (a.emp_id = e.id) and (((a.created >= %1$s OR a.updated >= %1$s)"
        + " AND a.cby NOT IN ('SYS', 'O''Neil') AND a.uby NOT IN ('SYS', 'O''Neil')))))", date), sql.substring(sql.indexOf(" where ")));

    // The end hook must remove the runtime SQL the fetch hook added, leaving the step as its
    // metadata defines it.
    options.forEach(option -> option.onProcessGroupStepEnd(mProcessGroupStep, List.of()));
    assertTrue(mTop.getRuntimeAdditionalSql().isEmpty());
  }

  @Test
  void recordFiltersAndAddedFields() {
    // Defaults come from an empty input map; the second list shows deactivated and seeded data and
    // shows flex fields as both code and meaning.
    var defaults = resolve(CSSRunTypeEnum.SINGLE_ENVIRONMENT, Map.of());
    var shown = resolve(CSSRunTypeEnum.SINGLE_ENVIRONMENT, Map.of(RunOptionEnum.SHOW_DEACTIVATED_DATA, true, RunOptionEnum.SHOW_SEEDED_DATA, true,
        RunOptionEnum.SHOW_FLEX_FIELD_CODE_OR_MEANING, ShowFlexFieldCodeMeaningOption.BOTH));
    // Start hooks from both lists run on the same steps, yet each step ends with exactly one
    // hidden inactive-status field.
    option(defaults, ShowInactiveRecordsOption.class).onProcessGroupStepStart(mProcessGroupStep);
    option(shown, ShowInactiveRecordsOption.class).onProcessGroupStepStart(mProcessGroupStep);
    for (BaseModuleStep step : List.of(mTop, mSub)) {
      var added = step.getFields().stream().filter(f -> ShowInactiveRecordsOption.CSS_INACTIVE_FIELD_CODE.equals(f.getCode())).toList();
      assertEquals(1, added.size());
      assertTrue(added.get(0).isHidden());
    }
    // The added field is fifth, after the four from step(), and selects the step SQL's inactive
    // expression.
    assertEquals("e.end_date < SYSDATE", mTop.getFields().get(4).getFieldSqls().get(0).get(0).getSelectSql());

    // Record fields with a null ModuleStepField; the seeded record sets creator and last updater
    // to the seed marker, and the other record has an ordinary creator.
    var inactive = new DataRecord(mSub).addRecordField(ShowInactiveRecordsOption.CSS_INACTIVE_FIELD_CODE, null, true);
    var seeded = new DataRecord(mTop).addRecordField("CREATED_BY", null, "SEED_DATA_FROM_APPLICATION").addRecordField("LAST_UPDATED_BY", null, "SEED_DATA_FROM_APPLICATION");
    var other = new DataRecord(mTop).addRecordField("CREATED_BY", null, "JOE");
    // With default options the inactive and seeded records are dropped; the show options keep all
    // three.
    assertEquals(List.of(true, true, false), Stream.of(inactive, seeded, other).map(r -> filters(defaults, r)).toList());
    assertEquals(List.of(false, false, false), Stream.of(inactive, seeded, other).map(r -> filters(shown, r)).toList());

    var flexField = mTop.getFields().get(0);
    // Giving the first field a translation process makes the fetch hook below load ENV's
    // translation map for it.
    flexField.setSqlTranslationProcess(new SqlTranslationProcessConfig());
    shown.forEach(option -> option.beforeStepDataSourceFetch(mProcessGroupStep, new ModuleStepFetchContext(mModuleStep, null, null), ENV));
    var flexRecord = new DataRecord(mTop).addRecordField(flexField.getCode(), flexField, "A").addRecordField("CREATED_BY", null, "A");
    // Called only for its side effect: filtering rewrites the translated field's value to code and
    // meaning, A - Alpha, while CREATED_BY, with no field metadata, keeps A.
    filters(shown, flexRecord);
    assertEquals("A - Alpha", flexRecord.getRecordField(flexField.getCode()).getStringValue());
    assertEquals("A", flexRecord.getRecordField("CREATED_BY").getStringValue());
  }

  @Test
  void fieldFilters() {
    // A history field, plus an empty value, the not-implemented marker and an ordinary value; the
    // assertions read the fields in insertion order.
    var history = new ModuleStepField();
    history.setHistoryField(true);
    var fields = List.copyOf(new DataRecord(mTop).addRecordField("EMPTY", new ModuleStepField(), "")
        .addRecordField("HISTORY", history, "x")
        .addRecordField("NOT_IMPLEMENTED", new ModuleStepField(), "CSS_FIELD_NOT_IMPLEMENTED")
        .addRecordField("NAME", new ModuleStepField(), "x").getRecordFieldMap().values());
    // Defaults hide the empty, history and not-implemented fields; the three show options unhide
    // them all.
    assertEquals(List.of(true, true, true, false), hidden(resolve(CSSRunTypeEnum.SINGLE_ENVIRONMENT, Map.of()), fields));
    assertEquals(List.of(false, false, false, false), hidden(resolve(CSSRunTypeEnum.SINGLE_ENVIRONMENT, Map.of(RunOptionEnum.SHOW_FIELDS_WITH_NO_VALUES, true,
        RunOptionEnum.SHOW_HISTORY_FIELDS, true, RunOptionEnum.SHOW_FIELDS_NOT_IMPLEMENTED, true)), fields));
    // In a baseline run the empty and history fields stay visible without options, but the
    // not-implemented field is hidden even though its show option is set.
    assertEquals(List.of(false, false, true, false), hidden(resolve(CSSRunTypeEnum.BASELINE, Map.of(RunOptionEnum.SHOW_FIELDS_NOT_IMPLEMENTED, true)), fields));
  }

  @Test
  void outputManagersConfigurationAndLegend(@TempDir File pDir) {
    // The maximum file size is given as the string 2, read as megabytes.
    Map<RunOptionEnum, Serializable> inputs = Map.of(RunOptionEnum.DIFFERENCE_OPTION, DifferencesOption.SHOW_DIFFERENCES_ONLY,
        RunOptionEnum.EXCLUDE_WHITE_SPACE_DIFFERENCE, true, RunOptionEnum.INDENT_CHILD_LEVELS, true,
        RunOptionEnum.SPLIT_WHEN_FILE_EXCEEDS_MAX_SIZE, true, RunOptionEnum.MAXIMUM_FILE_SIZE, "2");
    // A single-environment run resolves no DifferencesOption, so the difference setting only takes
    // effect in a comparison run.
    assertTrue(resolve(CSSRunTypeEnum.SINGLE_ENVIRONMENT, inputs).stream().noneMatch(DifferencesOption.class::isInstance));
    var options = resolve(CSSRunTypeEnum.COMPARE_ENVIRONMENT, inputs);
    // The subclass only exposes the protected shouldHideDataCompareRecordField for a plain field.
    var strategy = new EnvironmentComparisonStrategy(options) {
      boolean hides(FieldDiffResult pDiff) {
        return shouldHideDataCompareRecordField(new ModuleStepField(), pDiff);
      }
    };
    var configuration = new OutputConfiguration();
    List<OutputDocumentManager<?>> managers = List.of(new OutputDocumentManager<>(new OutputDocumentSet<>(OutputDocumentType.HTML, "report", pDir), strategy, configuration));
    // Applies the options to the managers, reaching both the strategy and the configuration it
    // shares.
    options.forEach(option -> option.modifyOutputManagers(managers));
    // With differences only and whitespace excluded, no diff (null) and a whitespace diff are
    // hidden, while a data diff stays.
    assertEquals(List.of(true, true, false), Stream.of(null, new FieldDiffResult(FieldDiffType.WHITESPACE_DIFF, 1),
        new FieldDiffResult(FieldDiffType.DATA_DIFF, 1)).map(strategy::hides).toList());
    assertTrue(configuration.shouldIndentChildRecords());
    // 2 MB becomes 2 * 1024 * 1024 = 2097152 bytes.
    assertEquals(2L * 1024 * 1024, configuration.getMaxFileSize());

    var legend = new WriteLegendInput();
    // The legend's run options group is filled through the strategy's instrumentation handler and
    // keyed by display label.
    strategy.getInstrumentationHandler().notify(instrumentation -> instrumentation.modifyDocLegend(legend));
    var runOptions = legend.getRunOptionsGroup().getFields();
    assertEquals("SHOW_DIFFERENCES_ONLY", runOptions.get("Difference").getText());
    assertEquals("Yes", runOptions.get("Exclude Whitespace Difference").getText());
    assertEquals("2", runOptions.get("Maximum File Size (MB)").getText());
    assertEquals("Yes", runOptions.get("Indent Child Levels").getText());

    // With splitting on, a maximum size of 11 is rejected while resolving, whereas 2 was accepted
    // above.
    assertThrows(FlexAPIException.class, () -> resolve(CSSRunTypeEnum.SINGLE_ENVIRONMENT,
        Map.of(RunOptionEnum.SPLIT_WHEN_FILE_EXCEEDS_MAX_SIZE, true, RunOptionEnum.MAXIMUM_FILE_SIZE, 11)));
  }

  /**
   * Builds an orchestrator input from just a run type and the option map and lets
   * RunOptionResolver pick and configure the options.
   */
  private static List<? extends OutputRunOption> resolve(CSSRunTypeEnum pRunType, Map<RunOptionEnum, Serializable> pInputs) {
    var input = new ProcessOrchestratorInput();
    input.setRunType(pRunType);
    input.setRunOptions(pInputs);
    return new RunOptionResolver().resolve(input);
  }

  private static <T> T option(List<? extends OutputRunOption> pOptions, Class<T> pType) {
    // First option of the type; orElseThrow fails the test with NoSuchElementException when the
    // resolver produced none.
    return pOptions.stream().filter(pType::isInstance).map(pType::cast).findFirst().orElseThrow();
  }

  private boolean filters(List<? extends OutputRunOption> pOptions, DataRecord pRecord) {
    // True when any option filters the record; anyMatch stops at the first such option, so later
    // options do not run on that record.
    return pOptions.stream().anyMatch(option -> option.shouldFilterDataRecord(pRecord, ENV, mProcessGroupStep));
  }

  private static List<Boolean> hidden(List<? extends OutputRunOption> pOptions, List<DataRecord.DataRecordField> pFields) {
    // For each field, in order, whether any option hides it.
    return pFields.stream().map(field -> pOptions.stream().anyMatch(option -> option.shouldFilterDataRecordField(field))).toList();
  }

  /**
   * Every step SQL here marks rows inactive by alias.end_date < SYSDATE, and the step code is the
   * upper-cased alias.
   */
  private static <T extends BaseModuleStep> T step(T pStep, String pAlias, String pFrom, String pWhere) {
    var sql = new ModuleStepSql();
    sql.setFrom(pFrom);
    sql.setWhere(pWhere);
    sql.setInactive(pAlias + ".end_date < SYSDATE");
    pStep.setCode(pAlias.toUpperCase());
    pStep.setStepSql(List.of(sql));
    // Four String fields map codes to alias-prefixed columns, split at the colon; the ArrayList
    // copy keeps the list mutable so options can add fields.
    pStep.setFields(new ArrayList<>(Stream.of("CREATION_DATE:created", "LAST_UPDATE_DATE:updated", "CREATED_BY:cby", "LAST_UPDATED_BY:uby").map(codeAndColumn -> {
      var field = new ModuleStepField();
      field.setCode(codeAndColumn.split(":")[0]);
      field.setDataType(DataTypeEnum.String);
      field.setFieldSqls(List.of(List.of(new FieldSql(pAlias + "." + codeAndColumn.split(":")[1]))));
      return field;
    }).toList()));
    return pStep;
  }
}
