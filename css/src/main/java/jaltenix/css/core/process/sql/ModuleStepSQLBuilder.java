/*
 * Builds the SQL for one module step from its metadata into the inherited mSQLBuilder. parse walks
 * the step's SQL entries in order, starting a union before each entry after the first. For each
 * entry it adds the selected fields, the resolved tables, the where clause and, for a sub step,
 * the join to its parent. Group by, order by and extra from/where pieces are then added once.
 * Field SQL and tables are each chosen as the first candidate whose check-exists condition holds,
 * filters from the fetch context become where clauses on the fields they name, and an optional
 * mapper turns application specific configs into select SQL.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.AdditionalSql;
import jaltenix.css.core.metadata.pojo.ApplicationSpecificConfig;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepSql;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlDerivedTable;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlTable;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.core.process.sql.adapter.ISQLAdapter;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;

/**
 * An SQL builder for module steps, including sub steps that are
 * joined to their parent step.
 */
public class ModuleStepSQLBuilder extends ModuleSQLBuilder {
    private static final FlexLogger LOG = FlexLogger.getLogger(ModuleStepSQLBuilder.class.getName());
    protected final ISQLAdapter mSQLAdapter;
    protected final ModuleStepFetchContext mFetchContext;
    /**
     * Stays null unless withApplicationSpecificSelectSqlMapper is called; while null, application
     * specific configs produce no select SQL.
     */
    protected Function<ApplicationSpecificConfig, String> mApplicationSpecificSelectSqlMapper;
    /**
     * When false, as for the parent builder made in joinSubStepToParent, three things change: a
     * field's additional from/where is dropped unless the field has a filter, runtime additional
     * SQL is skipped, and the missing-mapper warning is muted.
     */
    private boolean mShouldJoinFieldSql = true;
    /**
     * Built once, on first use, from the fetch context's filters and keyed by field code. When two
     * filters share a code, the first is kept. It is not rebuilt afterwards.
     */
    private Map<String, StepFieldFilterValue> mFilterMap;
    /**
     * The fallback used when no field SQL candidate passes its check, so the column selects a
     * literal marker string instead of failing.
     */
    private static final FieldSql CSS_FIELD_NOT_IMPLEMENTED = new FieldSql("'CSS_FIELD_NOT_IMPLEMENTED'");

    public ModuleStepSQLBuilder(ISQLAdapter pAdapter, ModuleStepFetchContext pFetchContext,
                                CSSEnvironment pEnvironment) {
        super(pEnvironment);
        this.mSQLAdapter = pAdapter;
        this.mFetchContext = pFetchContext;
        // Runs during construction, so the :entity_id token is registered only when the fetch
        // context already has an entity.
        addEntityReplacementToken();
    }

    public ModuleStepSQLBuilder(ISQLAdapter pAdapter, ModuleStepFetchContext pFetchContext,
                                CSSEnvironment pEnvironment, boolean pShouldJoinFieldSql) {
        this(pAdapter, pFetchContext, pEnvironment);
        mShouldJoinFieldSql = pShouldJoinFieldSql;
    }

    @Override
    protected void parse() {
        final String methodName = "parse";
        LOG.logFinestEntering(methodName);
        // Each SQL entry is one union branch. The loop index also selects the per-branch list in
        // each field's field SQLs and in the sub step's parameters, so those lists must line up
        // with the entries by position.
        for (int i = 0; i < getModuleStep().getStepSql().size(); i++) {
            if (i != 0) {
                // No union is started before the first entry, so a step with a single SQL entry
                // produces a plain select.
                startUnion();
            }
            ModuleStepSql stepSql = getModuleStep().getStepSql().get(i);
            parseFields(i);
            parseTables(stepSql);
            parseWhere(stepSql);
            joinSubStepToParent(i);
        }
        // Group by and order by are taken from the first SQL entry only, and each is added once
        // after all branches.
        parseGroupBy();
        parseOrderBy();
        parseAdditionalSql();
        LOG.logFinestExiting(methodName);
    }

    protected void joinSubStepToParent(int pIndex) {
        if (getModuleStep() instanceof SubBaseModuleStep) {

            SubBaseModuleStep subStep = (SubBaseModuleStep) getModuleStep();
            if (FlexCommonUtils.isNotEmpty(subStep.getParameters())) {

                // Without recursive parameters the parent step's SQL is joined in;
                // otherwise only the recursive join keys are selected.
                if (FlexCommonUtils.isEmpty(subStep.getRecursiveParameters())) {
                    // A separate builder parses the parent context with field SQL joining turned
                    // off. Only its from and where strings are merged into this query; its select
                    // list is not used.
                    ModuleStepSQLBuilder parentSQL = new ModuleStepSQLBuilder(mSQLAdapter, mFetchContext.getParentContext(),
                            getEnvironment(), false);
                    parentSQL.parse();
                    mSQLBuilder.from(parentSQL.getSQLBuilder().getFromString());
                    mSQLBuilder.where(parentSQL.getSQLBuilder().getWhereString());
                    // For each parameter of this branch, the column is selected under the child
                    // join key for the parameter's position in the list, and a where clause
                    // equates it to the parent's column.
                    subStep.getParameters().get(pIndex).forEach(param -> {
                        mSQLBuilder.select(String.format("%s as %s", param.getThisSqlField(),
                                param.getChildJoinKey(subStep.getParameters().get(pIndex).indexOf(param))));

                        mSQLBuilder.where(String.format("%s = %s",
                                param.getThisSqlField(), param.getParentSqlField()));
                    });
                } else {
                    // With recursive parameters, no parent SQL is joined and no equality is added.
                    // The same join key columns are selected in every branch, whatever pIndex is.
                    subStep.getRecursiveParameters().forEach(param -> mSQLBuilder.select(String.format("%s as %s",
                            param.getThisSqlField(), param.getChildJoinKey(subStep.getRecursiveParameters().indexOf(param)))));
                }
            }
        }
    }

    protected void parseAdditionalSql() {
        // The fetch context step's additional SQL is added whatever mShouldJoinFieldSql is, while
        // runtime additional SQL is added only when field SQL is being joined.
        if (mFetchContext.getModuleStep() != null && mFetchContext.getModuleStep().getAdditionalSql() != null) {
            mSQLBuilder.from(mFetchContext.getModuleStep().getAdditionalSql().getFrom());
            mSQLBuilder.where(mFetchContext.getModuleStep().getAdditionalSql().getWhere());
        }

        if (mShouldJoinFieldSql && FlexCommonUtils.isNotEmpty(getModuleStep().getRuntimeAdditionalSql())) {
            for (AdditionalSql execSql : getModuleStep().getRuntimeAdditionalSql()) {
                mSQLBuilder.from(execSql.getFrom());
                mSQLBuilder.where(execSql.getWhere());
            }
        }
    }

    protected void parseWhere(ModuleStepSql pStepSql) {
        final String methodName = "parseWhere";
        LOG.logFinestEntering(methodName);
        mSQLBuilder.where(pStepSql.getWhere());
        LOG.logFinestExiting(methodName);
    }

    protected void parseOrderBy() {
        final String methodName = "parseOrderBy";
        LOG.logFinestEntering(methodName);
        mSQLBuilder.orderBy(getModuleStep().getStepSql().get(0).getOrder());
        LOG.logFinestExiting(methodName);
    }

    protected void parseGroupBy() {
        final String methodName = "parseGroupBy";
        LOG.logFinestEntering(methodName);
        mSQLBuilder.groupBy(getModuleStep().getStepSql().get(0).getGroup());
        LOG.logFinestExiting(methodName);
    }

    protected void parseFields(final int pIndex) {
        final String methodName = "parseFields";
        LOG.logFinestEntering(methodName);
        // Every branch selects the same selectable fields in the same order; only the per-branch
        // SQL chosen for each field differs.
        getSelectableFields().forEach(field -> {
            try {
                parseField(field, pIndex);
            } catch (IndexOutOfBoundsException ioob) {
                // An IndexOutOfBoundsException here means a field has fewer per-branch SQL lists
                // than the step has SQL entries. The message reports the branch counting from one,
                // so pIndex 1 is reported as position 2.
                throw createException(String.format("Unable to properly parse field %s at position %s." +
                        " This is generally a metadata issue in a union query.", field.getCode(),
                        pIndex + 1));
            }
        });
        LOG.logFinestExiting(methodName);
    }

    protected String getFieldSelect(String pSelectSQL, ModuleStepField pField) {
        String selectSql = pSelectSQL;
        // Date and timestamp columns go through the adapter's date wrapper before aliasing. For a
        // text field with selectSql X and code NAME the result is "X as NAME"; with a null
        // selectSql, as from getSelectSqlString's fallback, a non-date field gives "null as NAME".
        if (pField.getDataType() == DataTypeEnum.Date || pField.getDataType() == DataTypeEnum.TimeStamp) {
            selectSql = mSQLAdapter.getDateSelectValue(selectSql);
        }
        return String.format("%s as %s", selectSql, pField.getCode());
    }

    protected void parseField(ModuleStepField pStepField, final int pIndex) throws IndexOutOfBoundsException {
        final String methodName = "parseField";
        LOG.logFinestEntering(methodName, pStepField);
        FieldSql fieldSQL = getFieldSelectSql(pStepField, pIndex);
        String selectSql = getSelectSqlString(pStepField, fieldSQL);
        // An empty select means the field contributes nothing at all: no column, no additional SQL
        // and no where clauses from filters that name it.
        if (FlexCommonUtils.isEmpty(selectSql)) {
            LOG.logInfo(methodName, "Ignoring field {0} since calculated select sql clause was empty.", pStepField.getCode());
            LOG.logFinestExiting(methodName);
            return;
        }
        mSQLBuilder.select(selectSql);
        AdditionalSql additionalSQL = fieldSQL.getAdditionalSql();
        if (additionalSQL != null) {
            mSQLBuilder.from(additionalSQL.getFrom());
            mSQLBuilder.where(additionalSQL.getWhere());
        }

        // Runs once per union branch, so a matching filter adds its where clause to every branch.
        // An IllegalArgumentException from the filter parser is rethrown as a
        // ModuleStepSQLException for the step.
        mFetchContext.getStepFilters().getStepFilters()
                .stream()
                .filter(sf -> sf.getFieldCode().equals(pStepField.getCode()))
                .forEach(stepFieldFilter -> {
                    LOG.logInfo(methodName, "Adding filter {0} for field {1}", stepFieldFilter, pStepField.getCode());
                    try {
                        mSQLBuilder.where(getFilterParser().toWhereString(stepFieldFilter, pStepField.getDataType(), fieldSQL));
                    } catch (IllegalArgumentException pEx) {
                        throw new ModuleStepSQLException(mFetchContext.getBaseModuleStep(), getEnvironment(), pEx);
                    }
                });
        LOG.logFinestExiting(methodName);
    }

    protected String getSelectSqlString(ModuleStepField pStepField, FieldSql fieldSQL) {
        String methodName = "getSelectSqlString";
        LOG.logFinestEntering(methodName, pStepField, fieldSQL);
        String select = "";
        // With no select SQL but an application specific config, the mapped select is used,
        // falling back to a null select aliased to the field code. With neither, the result is
        // empty and parseField skips the field.
        if (FlexCommonUtils.isEmpty(fieldSQL.getSelectSql())) {
            if (fieldSQL.getApplicationSpecific() != null) {
                select = getSelectSqlForApplicationSpecific(pStepField, fieldSQL.getApplicationSpecific());
                if (FlexCommonUtils.isEmpty(select)) {
                    select = getFieldSelect(null, pStepField);
                }
            } else {
                LOG.logWarning(methodName, "Both select sql and application specific sql are missing for field {0}.", pStepField.getCode());
            }
        } else {
            String applicationSpecificSelectSql = "";
            // The mapped sql goes in as the mapper gives it, since only the whole select is
            // date-wrapped and aliased. Without a mapper the warning is logged and "" is given.
            if (fieldSQL.getApplicationSpecific() != null) {
                applicationSpecificSelectSql = mApplicationSpecificSelectSqlMapper == null
                        ? getSelectSqlForApplicationSpecific(pStepField, fieldSQL.getApplicationSpecific())
                        : mApplicationSpecificSelectSqlMapper.apply(fieldSQL.getApplicationSpecific());
            }
            // The placeholder is replaced after aliasing. For example, select
            // "COALESCE(:APPLICATION_SPECIFIC_SELECT_CLAUSE, 0)" with field code AMT and mapped
            // SQL "T.AMT" gives "COALESCE(T.AMT, 0) as AMT". When the mapped SQL is empty, the
            // placeholder stays in the text.
            select = getFieldSelect(fieldSQL.getSelectSql(), pStepField);
            if (FlexCommonUtils.isNotEmpty(applicationSpecificSelectSql) && FlexCommonUtils.isNotEmpty(select)) {
                select = select.replace(":APPLICATION_SPECIFIC_SELECT_CLAUSE", applicationSpecificSelectSql);
            }
        }
        LOG.logFinestExiting(methodName, select);
        return select;
    }

    protected String getSelectSqlForApplicationSpecific(ModuleStepField pField, ApplicationSpecificConfig pApplicationSpecific) {
        String methodName = "getSelectSqlForApplicationSpecific";
        LOG.logFinestEntering(methodName, pField, pApplicationSpecific);
        String select = "";
        // Mapper exceptions are logged with the field code and rethrown unchanged. An empty mapper
        // result gives "", which lets the caller fall back.
        if (mApplicationSpecificSelectSqlMapper != null) {
            try {
                String applicationSpecificSelect = mApplicationSpecificSelectSqlMapper.apply(pApplicationSpecific);
                if (FlexCommonUtils.isNotEmpty(applicationSpecificSelect)) {
                    select = getFieldSelect(applicationSpecificSelect, pField);
                }
            } catch (Exception e) {
                LOG.logSevere(methodName, e, "Error occurred while trying to resolve applicationSpecific process for field {0}.", pField.getCode());
                throw e;
            }
        } else {
            // Muted for the parent builder, which has no mapper of its own.
            if (mShouldJoinFieldSql) {
                LOG.logWarning(methodName, "Field {0} contains an applicationSpecific process to calculate the selectSql." +
                        " However no application specific select sql mapper was supplied.", pField.getCode());
            }
        }
        LOG.logFinestExiting(methodName, select);
        return select;
    }

    protected ModuleStepSQLFilterParser getFilterParser() {
        // A new parser is created on each call, that is, once for every matching filter.
        return new ModuleStepSQLFilterParser(mSQLAdapter);
    }

    protected List<ModuleStepField> getSelectableFields() {
        return getModuleStep().getFields().stream()
                .filter(this::isFieldSelectable)
                .toList();
    }

    protected boolean isFieldSelectable(ModuleStepField pField) {
        // Fields without a code are never selected, so they need no field SQL at any index.
        return FlexCommonUtils.isNotEmpty(pField.getCode());
    }

    protected void parseTables(ModuleStepSql pStepSql) {
        String methodName = "parseTables";
        LOG.logFinestEntering(methodName);
        String from = pStepSql.getFrom();
        // Each table code maps to its accepted derived table. Two tables with the same code make
        // Collectors.toMap throw IllegalStateException.
        Map<String, ModuleStepSqlDerivedTable> aliasTableMap = getTables(pStepSql);
        for (Map.Entry<String, ModuleStepSqlDerivedTable> entry : aliasTableMap.entrySet()) {
            // Each ":CODE" placeholder in the from clause is replaced by the table's qualified
            // name, for example ":EMP" with schema HR and object EMPLOYEES becomes "HR.EMPLOYEES".
            // Each chosen table's where clause is also added. A placeholder followed by a word
            // character belongs to a longer code and is left alone.
            from = from.replaceAll(":" + Pattern.quote(entry.getKey()) + "(?!\\w)", Matcher.quoteReplacement(getQualifiedTableName(entry.getValue())));
            mSQLBuilder.where(entry.getValue().getWhere());
        }
        // The from clause is added only after every placeholder has been replaced; a placeholder
        // with no matching table code stays in the text as it is.
        mSQLBuilder.from(from);
        LOG.logFinestExiting(methodName);
    }

    protected void addEntityReplacementToken() {
        String methodName = "addEntityReplacementToken";
        LOG.logFinestEntering(methodName);
        if (mFetchContext.getEntity() != null) {
            mReplacementTokens.put(":entity_id", mFetchContext.getEntity().getSqlValue());
        }
        LOG.logFinestExiting(methodName);
    }

    protected String getQualifiedTableName(ModuleStepSqlDerivedTable pTable) {
        // With an empty schema the bare object name is returned, for example EMPLOYEES.
        if (FlexCommonUtils.isNotEmpty(pTable.getSchema())) {
            return String.format("%s.%s", pTable.getSchema(), pTable.getObjectName());
        }
        return pTable.getObjectName();
    }

    protected Map<String, ModuleStepSqlDerivedTable> getTables(ModuleStepSql pStepSql) {
        return pStepSql.getStepSqlTables()
                .parallelStream()
                .collect(Collectors.toMap(ModuleStepSqlTable::getCode, this::getTable));
    }

    protected ModuleStepSqlDerivedTable getTable(ModuleStepSqlTable pTable) throws ModuleStepSQLException {
        final String methodName = "getTable";
        LOG.logFinestEntering(methodName, pTable);
        // Derived tables are tried in list order. If none passes, or the list is empty, a
        // ModuleStepSQLException is thrown whose message gives the count checked, for example
        // "Checked 0 tables and found no valid table."
        ModuleStepSqlDerivedTable acceptedTable = pTable.getDerivedTables().stream()
                .filter(table -> evaluateCheckExistCondition(table.getCheckExistsConditionObject()))
                .findFirst()
                .orElseThrow(() ->
                        createException(String.format("Checked %s tables and found no valid table.",
                                pTable.getDerivedTables().size())));
        LOG.logFinestExiting(methodName, acceptedTable);
        return acceptedTable;
    }

    /**
     * Returns the first field sql at the given union index whose check-exists
     * condition holds, or an "unimplemented" placeholder when none matches.
     */
    protected FieldSql getFieldSelectSql(ModuleStepField pFieldDefinition, final int pIndex) throws IndexOutOfBoundsException {
        String methodName = "getFieldSelectSql";
        LOG.logFinestEntering(methodName, pFieldDefinition);
        // get(pIndex) throws IndexOutOfBoundsException when the field has no SQL list for this
        // branch; parseFields turns that into a metadata error.
        FieldSql acceptedSelectSql = pFieldDefinition.getFieldSqls().get(pIndex).stream()
                .filter(selectSql -> evaluateCheckExistCondition(selectSql.getCheckExistsConditionObject()))
                .findFirst()
                .orElse(CSS_FIELD_NOT_IMPLEMENTED);

        // With joining off and no filter on the field, the additional from/where is dropped from a
        // deep copy, so the shared metadata object keeps its additional SQL.
        if (!mShouldJoinFieldSql && !hasStepFieldFilter(pFieldDefinition.getCode())) {
            FieldSql clonedFieldSql = SerializationUtils.clone(acceptedSelectSql);
            clonedFieldSql.setAdditionalSql(null);
            LOG.logFinestExiting(methodName, clonedFieldSql);
            return clonedFieldSql;
        }

        LOG.logFinestExiting(methodName, acceptedSelectSql);
        return acceptedSelectSql;
    }

    private boolean hasStepFieldFilter(String pFieldCode) {
        if (mFilterMap == null) {
            mFilterMap = mFetchContext.getStepFilters().getStepFilters()
                    .stream()
                    .collect(Collectors.toMap(StepFieldFilterValue::getFieldCode,
                            Function.identity(), (a, b) -> a));
        }

        // Only whether some filter names the code matters here.
        return mFilterMap.get(pFieldCode) != null;
    }

    /**
     * Returns this so calls can be chained. It affects only fields parsed after it is set.
     */
    public ModuleStepSQLBuilder withApplicationSpecificSelectSqlMapper(Function<ApplicationSpecificConfig, String> pMapper) {
        mApplicationSpecificSelectSqlMapper = pMapper;
        return this;
    }

    private ModuleStepSQLException createException(String pMessage) {
        return new ModuleStepSQLException(getModuleStep(), getEnvironment(), pMessage);
    }

    /**
     * This is the fetch context's base module step, not mFetchContext.getModuleStep, which
     * parseAdditionalSql reads.
     */
    protected BaseModuleStep getModuleStep() {
        return mFetchContext.getBaseModuleStep();
    }
}
