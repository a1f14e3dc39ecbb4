/*
 * Stand-in for an environment of the application (its Oracle database that a run reads the configuration from): a
 * CSSEnvironment over JDBC on a private H2 in-memory database in Oracle mode, made from the demo SQL scripts
 * (db/demo.sql, then db/<name>.sql when there is one: PROD.sql holds PROD's differences from DEV).
 */
package jaltenix.css.stubs.environment;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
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
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import org.h2.jdbcx.JdbcDataSource;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DemoEnvironment extends CSSEnvironment {
    private static final FlexLogger LOG = FlexLogger.getLogger(DemoEnvironment.class.getName());
    private static final String JOIN_KEY_PREFIX = "CSS_JOIN_KEY_";

    private final Connection mConnection;

    /**
     * Makes the database of the demo environment pName (DEV or PROD).
     */
    public DemoEnvironment(String pName) {
        super(pName, Map.of("url", "jdbc:h2:mem:;MODE=Oracle"));
        try {
            JdbcDataSource dataSource = new JdbcDataSource();
            dataSource.setURL((String) getProperties().get("url"));
            mConnection = dataSource.getConnection();
            for (String script : List.of("demo", pName)) {
                if (DemoEnvironment.class.getResource("/db/" + script + ".sql") != null) {
                    query("RUNSCRIPT FROM ?", List.of("classpath:/db/" + script + ".sql"), null);
                }
            }
        } catch (SQLException e) {
            throw new FlexRuntimeException("Cannot make the demo environment " + pName, e);
        }
    }

    @Override
    public Integer getTotalCount(ModuleStepFetchContext pFetchContext) throws EnvironmentFetchingException {
        return fetch("select count(*) from (" + getStepSql(pFetchContext) + ")", List.of(),
                row -> ((Number) row.values().iterator().next()).intValue()).get(0);
    }

    /**
     * Maps each row to a record of the context's step: a field per step field code that the SQL selects, and the
     * join key columns of a sub step as hidden fields.
     */
    @Override
    public Stream<DataRecord> getData(ModuleStepFetchContext pFetchContext) throws EnvironmentFetchingException {
        BaseModuleStep step = pFetchContext.getBaseModuleStep();
        return fetch(getStepSql(pFetchContext), List.of(), row -> {
            DataRecord record = new DataRecord(step);
            step.getFields().stream().filter(field -> row.containsKey(field.getCode())).forEach(field ->
                    record.addRecordField(field.getCode(), field, toValue(row.get(field.getCode()), field.getDataType())));
            row.keySet().stream().filter(column -> column.startsWith(JOIN_KEY_PREFIX)).forEach(column -> {
                ModuleStepField keyField = new ModuleStepField();
                keyField.setCode(column);
                keyField.setHidden(true);
                record.addRecordField(column, keyField, (Serializable) row.get(column));
            });
            return record;
        }).stream();
    }

    private String getStepSql(ModuleStepFetchContext pFetchContext) {
        return new ModuleStepSQLBuilder(new OracleSQLAdapter(), pFetchContext, this)
                .withReplacementTokens(pFetchContext.getReplacementTokens()).getSQLString();
    }

    private static Serializable toValue(Object pValue, DataTypeEnum pType) {
        if (pValue == null || pType == null) {
            return (Serializable) pValue;
        }
        return switch (pType) {
            case Boolean -> pValue instanceof Boolean ? (Boolean) pValue : Set.of("Y", "1", "TRUE").contains(pValue.toString().toUpperCase());
            case Integer, Long -> pValue instanceof Number number ? number.longValue() : pValue.toString();
            case Double -> pValue instanceof Number number ? number.doubleValue() : pValue.toString();
            default -> (Serializable) pValue;
        };
    }

    /**
     * Reads a date field's value as the step SQL selects it (text yyyy-mm-dd hh:mm:ss), in the JVM's time zone.
     */
    @Override
    public DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField) {
        try {
            return new DateParseResponse(true, Timestamp.valueOf(String.valueOf(pField.value())).getTime());
        } catch (IllegalArgumentException e) {
            return new DateParseResponse(false, 0);
        }
    }

    /**
     * @return the first column (code) to the second (meaning) of the translation SQL's rows
     */
    @Override
    public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql, Map<String, String> pReplacementTokens) {
        return fetchQuietly(replaceTokens(pSql.getSql(), pReplacementTokens), row -> {
            List<Object> values = new ArrayList<>(row.values());
            return Map.entry(String.valueOf(values.get(0)), (Serializable) values.get(1));
        }).stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (first, next) -> first, LinkedHashMap::new));
    }

    /**
     * @return an entity per row of the entity type's SQL: the first column is its code, the second its name
     */
    @Override
    public List<ModuleEntity> getEntities(EntityType pEntityType, Map<String, String> pReplacementTokens) {
        return fetchQuietly(replaceTokens(pEntityType.getSql(), pReplacementTokens), row -> {
            List<Object> values = new ArrayList<>(row.values());
            return new ModuleEntity(String.valueOf(values.get(0)), String.valueOf(values.get(1)));
        });
    }

    /**
     * The sample plugin's fields have no list SQL (a field's list is not part of its metadata here), so no field has
     * list values.
     */
    @Override
    public Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField, Map<String, String> pReplacementTokens) {
        return new LinkedHashSet<>();
    }

    /**
     * A list SQL holds no statement in this metadata, so there is nothing to run.
     */
    @Override
    public Set<CSSListItem> evalListData(List<CSSListDataSql> pLovSqls) {
        return new LinkedHashSet<>();
    }

    @Override
    public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) {
        return !fetchQuietly(pConfig.getSql(), row -> row).isEmpty();
    }

    @Override
    public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper) throws EnvironmentFetchingException {
        return fetch(pSql, List.of(), pRowMapper);
    }

    /**
     * Token values are SQL text (as MetadataTokenKey makes them for the step SQL), so they replace their tokens as
     * text; a token without a value stays.
     */
    private static String replaceTokens(String pSql, Map<String, String> pReplacementTokens) {
        String sql = pSql;
        if (pReplacementTokens != null) {
            for (Map.Entry<String, String> token : pReplacementTokens.entrySet()) {
                if (token.getValue() != null) {
                    sql = sql.replace(token.getKey(), token.getValue());
                }
            }
        }
        return sql;
    }

    private <T> List<T> fetchQuietly(String pSql, Function<Map<String, Object>, T> pRowMapper) {
        try {
            return fetch(pSql, List.of(), pRowMapper);
        } catch (EnvironmentFetchingException e) {
            throw new FlexRuntimeException(e.getMessage(), e.getCause());
        }
    }

    private <T> List<T> fetch(String pSql, List<?> pParameters, Function<Map<String, Object>, T> pRowMapper) throws EnvironmentFetchingException {
        try {
            return query(pSql, pParameters, pRowMapper);
        } catch (SQLException e) {
            throw new EnvironmentFetchingException(getName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * Runs the SQL with its values as bind parameters and maps each row (column label to value, in column order); a
     * null mapper runs a statement without rows.
     */
    private <T> List<T> query(String pSql, List<?> pParameters, Function<Map<String, Object>, T> pRowMapper) throws SQLException {
        LOG.logFine("query", "{0}: {1}", getName(), pSql);
        try (PreparedStatement statement = mConnection.prepareStatement(pSql)) {
            for (int i = 0; i < pParameters.size(); i++) {
                statement.setObject(i + 1, pParameters.get(i));
            }
            List<T> rows = new ArrayList<>();
            if (pRowMapper == null) {
                statement.execute();
                return rows;
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData metaData = resultSet.getMetaData();
                while (resultSet.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= metaData.getColumnCount(); i++) {
                        row.put(metaData.getColumnLabel(i), resultSet.getObject(i));
                    }
                    rows.add(pRowMapper.apply(row));
                }
            }
            return rows;
        }
    }
}
