package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One branch of a step's SQL (several are joined by union); its from clause names its tables as `:CODE`.
 */
public class ModuleStepSql implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mFrom;

    private String mWhere;

    private String mGroup;

    private String mOrder;

    /**
     * The expression that is true for an inactive record.
     */
    private String mInactive;

    private List<ModuleStepSqlTable> mStepSqlTables = new ArrayList<>();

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

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String pGroup) {
        mGroup = pGroup;
    }

    public String getOrder() {
        return mOrder;
    }

    public void setOrder(String pOrder) {
        mOrder = pOrder;
    }

    public String getInactive() {
        return mInactive;
    }

    public void setInactive(String pInactive) {
        mInactive = pInactive;
    }

    public List<ModuleStepSqlTable> getStepSqlTables() {
        return mStepSqlTables;
    }

    public void setStepSqlTables(List<ModuleStepSqlTable> pStepSqlTables) {
        mStepSqlTables = pStepSqlTables;
    }
}
