package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * A type of entity (e.g. a ledger) that entity steps are run for; its SQL lists the entities of an environment.
 */
public class EntityType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mCode;

    private String mName;

    /**
     * Lists the entities: their id first, their name second.
     */
    private String mSql;

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getSql() {
        return mSql;
    }

    public void setSql(String pSql) {
        mSql = pSql;
    }
}
