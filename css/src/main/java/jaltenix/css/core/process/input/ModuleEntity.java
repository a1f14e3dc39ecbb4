package jaltenix.css.core.process.input;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;

/**
 * An entity (for example a business unit) that entity steps are run for.
 */
public class ModuleEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String mCode;
    private final String mName;

    public ModuleEntity(String pCode, String pName) {
        mCode = pCode;
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    /**
     * @return the code as a quoted SQL literal, quotes in it doubled
     */
    public String getSqlValue() {
        return "'" + mCode.replace("'", "''") + "'";
    }

    /**
     * @return true for the general placeholder entity, which has no code
     */
    public boolean isDefaultEntity() {
        return FlexCommonUtils.isEmpty(mCode);
    }
}
