/*
 * Holds an extra from clause and an extra where clause as plain strings, filled through setters
 * either from metadata or at run time.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Additional from and where clauses joined into a step's SQL.
 */
public class AdditionalSql implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either part may be null; nothing in this class checks or joins them.
     */
    private String mFrom;

    private String mWhere;

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String pFrom) {
        mFrom = pFrom;
    }

    public String getWhere() {
        return mWhere;
    }

    public void setWhere(String pWhere) {
        mWhere = pWhere;
    }
}
