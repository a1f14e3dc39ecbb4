/*
 * Checks the exact Oracle SQL that ModuleStepSQLBuilder produces from module step metadata, using
 * an environment stub whose existence checks decide which derived tables and field SQL can be
 * used. The first test builds a two-branch union for a top-level step, with tokens, the entity id
 * and filter values quoted and filled in and additional SQL appended. It then derives a sub-step
 * query from the same context and checks an application-specific select mapper. The second test
 * shows that a table with no usable derived table, and a filter with too few values, both end in
 * ModuleStepSQLException. Small static helpers assemble the metadata objects.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.AdditionalSql;
import jaltenix.css.core.metadata.pojo.ApplicationSpecificConfig;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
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
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.enums.CSSConditionType;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.core.process.sql.adapter.OracleSQLAdapter;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModuleStepSQLBuilderTest {

    /** Conditions whose SQL contains "pass" exist. */
    private static final CSSEnvironment ENV = new CSSEnvironment("DEV", Map.of()) {
        // Every override but checkConditionExists returns a fixed empty, zero or null result, so
        // in these tests only the text of the condition SQL changes what the environment answers.
        public Integer getTotalCount(ModuleStepFetchContext pContext) { return 0; }
        public Stream<DataRecord> getData(ModuleStepFetchContext pContext) { return Stream.empty(); }
        public DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField) { return null; }
        public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql, Map<String, String> pTokens) { return Map.of(); }
        public List<ModuleEntity> getEntities(EntityType pType, Map<String, String> pTokens) { return List.of(); }
        public Set<CSSListItem> getFieldListData(ModuleStep pStep, ModuleStepField pField, Map<String, String> pTokens) { return Set.of(); }
        public Set<CSSListItem> evalListData(List<CSSListDataSql> pSqls) { return Set.of(); }
        public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) { return pConfig.getSql().contains("pass"); }
        public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pMapper) { return List.of(); }
    };

    @Test
    void buildsStepAndSubStepSql() {
        // The :EMP placeholder is filled from table EMP: EMP_V1 fails its check and is skipped, so
        // the passing EMPLOYEES object is used, and its own where clause e.lang = :Language joins
        // the branch's where, as the expected SQL shows.
        ModuleStepSql employees = stepSql(":EMP e", "(':ENTITY_ID_LIST_EMPTY' = 'Y' or e.org in (:ENTITY_ID_LIST))", "e.name",
                table("EMP", derived("EMP_V1", null, "fail"), derived("EMPLOYEES", "e.lang = :Language", "pass")));
        // Two step SQL entries make two union branches, and each field gets one FieldSql list per
        // branch, in the same order. HIRED's first-branch SQL fails its check, so that branch
        // selects and filters on the literal 'CSS_FIELD_NOT_IMPLEMENTED' instead.
        TopLevelBaseModuleStep top = step(new TopLevelBaseModuleStep(), List.of(employees, stepSql("HR.CONTRACTORS c", "c.org = :entity_id", null)),
                field("NAME", DataTypeEnum.String, List.of(fieldSql("e.name", null)), List.of(fieldSql("c.name", null))),
                field("HIRED", DataTypeEnum.Date, List.of(fieldSql("e.hired", "fail")), List.of(fieldSql("c.start_date", "pass"))));
        // Runtime additional SQL on the top step; the sub-step query below leaves it out, while
        // the module-level ORGS SQL reaches both queries.
        top.getRuntimeAdditionalSql().add(additionalSql("HR.DEPTS d", "d.open = 'Y'"));
        SubBaseModuleStep sub = step(new SubBaseModuleStep(), List.of(stepSql("HR.ADDRESSES a", null, null)),
                field("LINE", DataTypeEnum.String, List.of(fieldSql("a.line", null))));
        // Joins the sub step to its parent on a.person_id = c.id; the sub-step SQL also selects
        // a.person_id under the alias CSS_JOIN_KEY_0.
        SubBaseModuleStepParameter parameter = new SubBaseModuleStepParameter();
        parameter.setThisSqlField("a.person_id");
        parameter.setParentSqlField("c.id");
        sub.setParameters(List.of(List.of(parameter)));
        ModuleStep moduleStep = new ModuleStep();
        moduleStep.setBaseTopLevelStepObject(top);
        moduleStep.setAdditionalSql(additionalSql("HR.ORGS o", "o.active = 'Y'"));
        // The entity id and the NAME value both carry an apostrophe, so both must come out with
        // the quote doubled; HIRED uses Between with exactly two dates, each turned into a TO_DATE
        // call.
        ModuleStepFetchContext context = new ModuleStepFetchContext(moduleStep, new ModuleEntity("O'X", "Org"),
                new StepFiltersInput(List.of(new StepFieldFilterValue("NAME", CSSConditionType.Equals, List.of("O'Brien"))),
                        List.of(new StepFieldFilterValue("HIRED", CSSConditionType.Between, List.of("2020-01-01", "2021-01-01")))));
        // Language fills :Language, the entity-list-empty flag fills the quoted
        // ':ENTITY_ID_LIST_EMPTY' as 'N', and the entity list A, B expands :ENTITY_ID_LIST to 'A',
        // 'B'.
        context.addReplacementToken(MetadataTokenKey.LANGUAGE, "en");
        context.addReplacementToken(MetadataTokenKey.ENTITY_LIST_EMPTY, "N");
        context.addReplacementToken(MetadataTokenKey.ENTITIES, new ArrayList<>(List.of("A", "B")));

        // Where clause of the contractors branch, which the sub-step query reuses: filters first,
        // then the step's where with :entity_id as the quoted entity id, then the module
        // additional SQL.
        String contractorWhere = "(c.name in ('O''Brien')) and (c.start_date between TO_DATE('2020-01-01', 'YYYY-MM-DD')"
                + " and TO_DATE('2021-01-01', 'YYYY-MM-DD')) and (c.org = 'O''X') and (o.active = 'Y')";
        // The step's and the runtime additional SQL go to every union branch.
        assertEquals("select e.name as NAME, TO_CHAR('CSS_FIELD_NOT_IMPLEMENTED', 'YYYY-MM-DD HH24:MI:SS') as HIRED"
                + " from HR.EMPLOYEES e, HR.ORGS o, HR.DEPTS d"
                + " where (e.name in ('O''Brien')) and ('CSS_FIELD_NOT_IMPLEMENTED' between TO_DATE('2020-01-01', 'YYYY-MM-DD')"
                + " and TO_DATE('2021-01-01', 'YYYY-MM-DD')) and (e.lang = 'en') and (('N' = 'Y' or e.org in ('A', 'B')))"
                + " and (o.active = 'Y') and (d.open = 'Y')"
                + " union select c.name as NAME, TO_CHAR(c.start_date, 'YYYY-MM-DD HH24:MI:SS') as HIRED"
                + " from HR.CONTRACTORS c, HR.ORGS o, HR.DEPTS d where " + contractorWhere + " and (d.open = 'Y') order by e.name",
                sql(context));
        // A child context for the sub step: its FROM adds the parent's contractors table and ORGS
        // to ADDRESSES, wraps the parent's where in parentheses and appends the join, with no
        // DEPTS runtime SQL and no order clause.
        assertEquals("select a.line as LINE, a.person_id as CSS_JOIN_KEY_0 from HR.ADDRESSES a, HR.CONTRACTORS c, HR.ORGS o"
                + " where (" + contractorWhere + ") and (a.person_id = c.id)", sql(new ModuleStepFetchContext(context, sub, null)));

        // Application-specific sql goes into the field's select sql, which alone is date-wrapped and aliased.
        FieldSql due = fieldSql("NVL(:APPLICATION_SPECIFIC_SELECT_CLAUSE, SYSDATE)", null);
        due.setApplicationSpecific(new ApplicationSpecificConfig());
        ModuleStep dueStep = new ModuleStep();
        dueStep.setBaseTopLevelStepObject(step(new TopLevelBaseModuleStep(), List.of(stepSql("HR.TERMS t", null, null)),
                field("DUE", DataTypeEnum.Date, List.of(due))));
        // No tokens, entity or filters here; the mapper's t.due replaces
        // :APPLICATION_SPECIFIC_SELECT_CLAUSE before the date field is wrapped in TO_CHAR.
        assertEquals("select TO_CHAR(NVL(t.due, SYSDATE), 'YYYY-MM-DD HH24:MI:SS') as DUE from HR.TERMS t",
                new ModuleStepSQLBuilder(new OracleSQLAdapter(), new ModuleStepFetchContext(dueStep, null, null), ENV)
                        .withApplicationSpecificSelectSqlMapper(config -> "t.due").getSQLString());
    }

    @Test
    void failsWithoutValidTableOrFilterValues() {
        ModuleStep moduleStep = new ModuleStep();
        // The only derived table for :EMP fails its check, so no table can fill the placeholder
        // and building throws.
        moduleStep.setBaseTopLevelStepObject(step(new TopLevelBaseModuleStep(), List.of(stepSql(":EMP e", null, null,
                table("EMP", derived("EMP_V1", null, "fail")))), field("NAME", DataTypeEnum.String, List.of(fieldSql("e.name", null)))));
        assertThrows(ModuleStepSQLException.class, () -> sql(new ModuleStepFetchContext(moduleStep, null, null)));

        // Without a condition the derived table needs no check and is used directly.
        moduleStep.getBaseTopLevelStepObject().getStepSql().get(0).getStepSqlTables().get(0).getDerivedTables().get(0).setCheckExistsConditionObject(null);
        assertTrue(sql(new ModuleStepFetchContext(moduleStep, null, null)).contains("from HR.EMP_V1 e"));
        // Between with one value instead of two; the builder reports it as a
        // ModuleStepSQLException caused by an IllegalArgumentException.
        StepFiltersInput tooFew = new StepFiltersInput(List.of(new StepFieldFilterValue("NAME", CSSConditionType.Between, List.of("A"))), null);
        ModuleStepSQLException error = assertThrows(ModuleStepSQLException.class, () -> sql(new ModuleStepFetchContext(moduleStep, null, tooFew)));
        assertTrue(error.getCause() instanceof IllegalArgumentException);
    }

    /**
     * Builds Oracle SQL, passing the context's own replacement tokens to the builder.
     */
    private static String sql(ModuleStepFetchContext pContext) {
        return new ModuleStepSQLBuilder(new OracleSQLAdapter(), pContext, ENV).withReplacementTokens(pContext.getReplacementTokens()).getSQLString();
    }

    private static AdditionalSql additionalSql(String pFrom, String pWhere) {
        AdditionalSql sql = new AdditionalSql();
        sql.setFrom(pFrom);
        sql.setWhere(pWhere);
        return sql;
    }

    /**
     * Every step gets the code EMP, top and sub alike, and an immutable field list.
     */
    private static <T extends BaseModuleStep> T step(T pStep, List<ModuleStepSql> pSql, ModuleStepField... pFields) {
        pStep.setCode("EMP");
        pStep.setStepSql(pSql);
        pStep.setFields(List.of(pFields));
        return pStep;
    }

    /**
     * With no table arguments the step SQL gets an empty table list, as used for FROM clauses
     * without a placeholder.
     */
    private static ModuleStepSql stepSql(String pFrom, String pWhere, String pOrder, ModuleStepSqlTable... pTables) {
        ModuleStepSql sql = new ModuleStepSql();
        sql.setFrom(pFrom);
        sql.setWhere(pWhere);
        sql.setOrder(pOrder);
        sql.setStepSqlTables(List.of(pTables));
        return sql;
    }

    private static ModuleStepSqlTable table(String pCode, ModuleStepSqlDerivedTable... pTables) {
        ModuleStepSqlTable table = new ModuleStepSqlTable();
        table.setCode(pCode);
        table.setDerivedTables(List.of(pTables));
        return table;
    }

    /**
     * Every derived table lives in schema HR; a null condition leaves it without an existence
     * check.
     */
    private static ModuleStepSqlDerivedTable derived(String pObject, String pWhere, String pCondition) {
        ModuleStepSqlDerivedTable table = new ModuleStepSqlDerivedTable();
        table.setSchema("HR");
        table.setObjectName(pObject);
        table.setWhere(pWhere);
        table.setCheckExistsConditionObject(condition(pCondition));
        return table;
    }

    /**
     * Each FieldSql list is the field's SQL for the step SQL entry at the same position.
     */
    @SafeVarargs
    private static ModuleStepField field(String pCode, DataTypeEnum pType, List<FieldSql>... pSqls) {
        ModuleStepField field = new ModuleStepField();
        field.setCode(pCode);
        field.setDataType(pType);
        field.setFieldSqls(List.of(pSqls));
        return field;
    }

    private static FieldSql fieldSql(String pSelect, String pCondition) {
        FieldSql sql = new FieldSql(pSelect);
        sql.setCheckExistsConditionObject(condition(pCondition));
        return sql;
    }

    /**
     * Null SQL means no condition at all, for SQL that needs no check; otherwise the config's SQL
     * text is what ENV tests for "pass".
     */
    private static CheckExistsCondition<SQLCheckExistsConditionConfig> condition(String pSql) {
        if (pSql == null) {
            return null;
        }
        SQLCheckExistsConditionConfig config = new SQLCheckExistsConditionConfig();
        config.setSql(pSql);
        CheckExistsCondition<SQLCheckExistsConditionConfig> condition = new CheckExistsCondition<>();
        condition.setConfig(config);
        return condition;
    }
}
