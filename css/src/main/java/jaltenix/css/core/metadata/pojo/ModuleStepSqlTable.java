package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A table placeholder of a step SQL's from clause and the tables that may stand for it, in order of preference.
 */
public class ModuleStepSqlTable implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mCode;

    private String mAlias;

    private List<ModuleStepSqlDerivedTable> mDerivedTables = new ArrayList<>();

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String pAlias) {
        mAlias = pAlias;
    }

    public List<ModuleStepSqlDerivedTable> getDerivedTables() {
        return mDerivedTables;
    }

    public void setDerivedTables(List<ModuleStepSqlDerivedTable> pDerivedTables) {
        mDerivedTables = pDerivedTables;
    }
}
