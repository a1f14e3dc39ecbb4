/*
 * Describes one step a plugin asks to run. The module and step codes are fixed at construction,
 * and the filter lists and boolean switches are set afterwards. The setters keep whatever the
 * caller passes, with no copying or checks.
 */
package jaltenix.css.plugin.input;

import jaltenix.css.core.process.input.filter.StepFieldFilterValue;

import java.util.List;

/**
 * A requested module step with its filters and run option overrides.
 */
public class PluginStepInput {
    /**
     * Both codes are final, so together they identify the same step for the object's whole life.
     */
    private final String mModuleCode;
    private final String mModuleStepCode;
    /**
     * Both filter lists stay null until set, unlike the collections in the run request, so any
     * reader must handle null.
     */
    private List<StepFieldFilterValue> mStandardFilters;
    private List<StepFieldFilterValue> mUserFilters;
    /**
     * Every flag defaults to false, so a flag that is never set requests nothing.
     */
    private boolean mParentRecordOnly;
    /**
     * Each override is a plain boolean, so it cannot tell "not set" apart from "set to false".
     */
    private boolean mOverrideWidescreen;
    private boolean mOverrideShowSeeded;
    private boolean mOverrideShowInactive;
    private boolean mOverrideSingleRowFormat;

    public PluginStepInput(String pModuleCode, String pModuleStepCode) {
        mModuleCode = pModuleCode;
        mModuleStepCode = pModuleStepCode;
    }

    public String getModuleCode() {
        return mModuleCode;
    }

    public String getModuleStepCode() {
        return mModuleStepCode;
    }

    public List<StepFieldFilterValue> getStandardFilters() {
        return mStandardFilters;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show through the
     * getter.
     */
    public void setStandardFilters(List<StepFieldFilterValue> pStandardFilters) {
        mStandardFilters = pStandardFilters;
    }

    public List<StepFieldFilterValue> getUserFilters() {
        return mUserFilters;
    }

    public void setUserFilters(List<StepFieldFilterValue> pUserFilters) {
        mUserFilters = pUserFilters;
    }

    public boolean isParentRecordOnly() {
        return mParentRecordOnly;
    }

    public void setParentRecordOnly(boolean pParentRecordOnly) {
        mParentRecordOnly = pParentRecordOnly;
    }

    public boolean isOverrideWidescreen() {
        return mOverrideWidescreen;
    }

    public void setOverrideWidescreen(boolean pOverrideWidescreen) {
        mOverrideWidescreen = pOverrideWidescreen;
    }

    public boolean isOverrideShowSeeded() {
        return mOverrideShowSeeded;
    }

    public void setOverrideShowSeeded(boolean pOverrideShowSeeded) {
        mOverrideShowSeeded = pOverrideShowSeeded;
    }

    public boolean isOverrideShowInactive() {
        return mOverrideShowInactive;
    }

    public void setOverrideShowInactive(boolean pOverrideShowInactive) {
        mOverrideShowInactive = pOverrideShowInactive;
    }

    public boolean isOverrideSingleRowFormat() {
        return mOverrideSingleRowFormat;
    }

    public void setOverrideSingleRowFormat(boolean pOverrideSingleRowFormat) {
        mOverrideSingleRowFormat = pOverrideSingleRowFormat;
    }
}
