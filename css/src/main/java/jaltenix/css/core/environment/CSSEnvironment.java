package jaltenix.css.core.environment;

import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A data source over an application's database.
 */
public abstract class CSSEnvironment implements CSSDataSource {
    private final String mName;
    private final Map<String, ?> mProperties;

    /**
     * @param pName       the environment's name
     * @param pProperties the connection properties of the environment
     */
    protected CSSEnvironment(String pName, Map<String, ?> pProperties) {
        mName = pName;
        mProperties = pProperties;
    }

    @Override
    public String getName() {
        return mName;
    }

    public Map<String, ?> getProperties() {
        return mProperties;
    }

    public abstract Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField,
                                                      Map<String, String> pReplacementTokens);

    public abstract Set<CSSListItem> evalListData(List<CSSListDataSql> pLovSqls);

    /**
     * @return true when the condition's SQL finds a row in this environment
     */
    public abstract boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig);

    /**
     * Runs the SQL and maps each row (column name to value) with the row mapper.
     */
    public abstract <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper)
            throws EnvironmentConnectionException, EnvironmentFetchingException;
}
