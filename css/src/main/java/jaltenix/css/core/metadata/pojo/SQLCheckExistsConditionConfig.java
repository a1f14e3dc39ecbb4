package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * The configuration of a check-exists condition that an environment answers by running a SQL statement: the condition
 * holds when the statement returns a row.
 */
public class SQLCheckExistsConditionConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mSql;

    public String getSql() {
        return mSql;
    }

    public void setSql(String pSql) {
        mSql = pSql;
    }
}
