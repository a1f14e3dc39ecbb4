package jaltenix.css.model.pojo;

import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Class which handles filter values for the run request step settings
 *
 */
public class RunSettingsStepPojo extends BasePOJO {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -7026700345854531243L;

    private String mBaseModuleCode;

    private String mModuleStepCode;

    /**
     * These boolean flags are false until set.
     */
    private boolean mParentRecordOnly;

    private boolean mOverrideWidescreen;

    private boolean mOverrideShowInactive;

    private boolean mOverrideShowSeeded;

    private boolean mOverrideSingleRowFormat;

    /**
     * Both filter lists start empty rather than null, so callers can add to them without a check
     * until a setter replaces them.
     */
    private List<StepFieldFilterValue> mStandardFilters = new ArrayList<>();

    private List<StepFieldFilterValue> mUserFilters = new ArrayList<>();

    /**
     * Returns the Base Module Code property
     *
     * @return String
     */
    public String getBaseModuleCode() {
        return this.mBaseModuleCode;
    }

    /**
     * Sets the Base Module Code property
     *
     * @param pBaseModuleCode - String
     */
    public void setBaseModuleCode(final String pBaseModuleCode) {
        this.mBaseModuleCode = pBaseModuleCode;
    }

    /**
     * Returns the Module Step Code property
     *
     * @return String
     */
    public String getModuleStepCode() {
        return this.mModuleStepCode;
    }

    /**
     * Sets the Module Step Code property
     *
     * @param pModuleStepCode - String
     */
    public void setModuleStepCode(final String pModuleStepCode) {
        this.mModuleStepCode = pModuleStepCode;
    }

    /**
     * Returns the Parent Record Only property
     *
     * @return boolean
     */
    public boolean isParentRecordOnly() {
        return this.mParentRecordOnly;
    }

    /**
     * Sets the Parent Record Only property
     *
     * @param pParentRecordOnly - boolean
     */
    public void setParentRecordOnly(final boolean pParentRecordOnly) {
        this.mParentRecordOnly = pParentRecordOnly;
    }

    /**
     * Returns the Override Widescreen property
     *
     * @return boolean
     */
    public boolean isOverrideWidescreen() {
        return this.mOverrideWidescreen;
    }

    /**
     * Sets the Override Widescreen property
     *
     * @param pOverrideWidescreen - boolean
     */
    public void setOverrideWidescreen(final boolean pOverrideWidescreen) {
        this.mOverrideWidescreen = pOverrideWidescreen;
    }

    /**
     * Returns the Override Show Inactive property
     *
     * @return boolean
     */
    public boolean isOverrideShowInactive() {
        return this.mOverrideShowInactive;
    }

    /**
     * Sets the Override Show Inactive property
     *
     * @param pOverrideShowInactive - boolean
     */
    public void setOverrideShowInactive(final boolean pOverrideShowInactive) {
        this.mOverrideShowInactive = pOverrideShowInactive;
    }

    /**
     * Returns the Override Show Seeded property
     *
     * @return boolean
     */
    public boolean isOverrideShowSeeded() {
        return this.mOverrideShowSeeded;
    }

    /**
     * Sets the Override Show Seeded property
     *
     * @param pOverrideShowSeeded - boolean
     */
    public void setOverrideShowSeeded(final boolean pOverrideShowSeeded) {
        this.mOverrideShowSeeded = pOverrideShowSeeded;
    }

    /**
     * Returns the Override Single Row Format property
     *
     * @return boolean
     */
    public boolean isOverrideSingleRowFormat() {
        return this.mOverrideSingleRowFormat;
    }

    /**
     * Sets the Override Single Row Format property
     *
     * @param pOverrideSingleRowFormat - boolean
     */
    public void setOverrideSingleRowFormat(final boolean pOverrideSingleRowFormat) {
        this.mOverrideSingleRowFormat = pOverrideSingleRowFormat;
    }

    /**
     * Returns the Standard Filters property
     *
     * @return List<StepFieldFilterValue>
     */
    public List<StepFieldFilterValue> getStandardFilters() {
        // Returns the stored list itself, so changes made through it change this object.
        return this.mStandardFilters;
    }

    /**
     * Sets the Standard Filters property
     *
     * @param pStandardFilters - List<StepFieldFilterValue>
     */
    public void setStandardFilters(final List<StepFieldFilterValue> pStandardFilters) {
        // Keeps the caller's list reference. Later changes to that list show up here, and passing
        // null makes the getter return null.
        this.mStandardFilters = pStandardFilters;
    }

    /**
     * Returns the User Filters property
     *
     * @return List<StepFieldFilterValue>
     */
    public List<StepFieldFilterValue> getUserFilters() {
        return this.mUserFilters;
    }

    /**
     * Sets the User Filters property
     *
     * @param pUserFilters - List<StepFieldFilterValue>
     */
    public void setUserFilters(final List<StepFieldFilterValue> pUserFilters) {
        this.mUserFilters = pUserFilters;
    }

}
