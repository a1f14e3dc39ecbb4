package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.process.datafetching.checkexists.CheckExistsFactory;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Base of the metadata-driven SQL builders: {@link #parse()} fills the {@link SQLBuilder}, then
 * the replacement tokens are replaced in the finished SQL.
 */
public abstract class ModuleSQLBuilder {
    protected final SQLBuilder mSQLBuilder = new SQLBuilder();
    /**
     * Token (with its ':' markers) to the SQL text that replaces it.
     */
    protected final Map<String, String> mReplacementTokens = new HashMap<>();
    private final CSSEnvironment mEnvironment;
    private String mParsedSQL;

    protected ModuleSQLBuilder(CSSEnvironment pEnvironment) {
        mEnvironment = pEnvironment;
    }

    protected abstract void parse();

    public CSSEnvironment getEnvironment() {
        return mEnvironment;
    }

    public SQLBuilder getSQLBuilder() {
        return mSQLBuilder;
    }

    /**
     * @return true when there is no condition or the environment passes it
     */
    protected boolean evaluateCheckExistCondition(@Nullable CheckExistsCondition<?> pCondition) {
        return pCondition == null || CheckExistsFactory.get(pCondition, mEnvironment).exists(mEnvironment);
    }

    protected void startUnion() {
        mSQLBuilder.union();
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleSQLBuilder> T withReplacementTokens(Map<String, String> pReplacementTokens) {
        if (pReplacementTokens != null) {
            mReplacementTokens.putAll(pReplacementTokens);
        }
        return (T) this;
    }

    /**
     * Parses on the first call. Longer tokens are replaced first, so a token that starts with
     * another one is not broken; tokens without a value stay.
     */
    public String getSQLString() {
        if (mParsedSQL == null) {
            parse();
            mParsedSQL = mSQLBuilder.toSQLString();
        }
        String sql = mParsedSQL;
        for (Map.Entry<String, String> token : mReplacementTokens.entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<String, String> e) -> e.getKey().length()).reversed()).toList()) {
            if (token.getValue() != null) {
                sql = sql.replace(token.getKey(), token.getValue());
            }
        }
        return sql;
    }
}
