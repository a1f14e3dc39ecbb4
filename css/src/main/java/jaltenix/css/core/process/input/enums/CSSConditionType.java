/*
 * Maps each filter condition to a display label, the number of values it needs and an LOV flag.
 * Between needs two values, Empty and IsNotEmpty need none, and every other condition needs one.
 * The LOV flag is set only for Equals, NotEquals and Between.
 */
package jaltenix.css.core.process.input.enums;

/**
 * The enumeration class that specifies supported filtering condition types.
 */
public enum CSSConditionType {
    Equals("=", 1, true),
    NotEquals("!=", 1, true),
    Between("Between", 2, true),
    StartsWith("Starts", 1, false),
    DoesNotStartWith("Does Not Start", 1, false),
    Includes("Includes", 1, false),
    DoesNotInclude("Does Not Include", 1, false),
    EndsWith("Ends", 1, false),
    DoesNotEndWith("Does Not End", 1, false),
    Empty("Empty", 0, false),
    IsNotEmpty("Is Not Empty", 0, false);

    private final String mDisplayName;

    private final int mMinValuesRequired;

    private final boolean mUseLOV;

    CSSConditionType(String pDisplayName, int pMinValuesRequired, boolean pUseLOV) {
        mDisplayName = pDisplayName;
        mMinValuesRequired = pMinValuesRequired;
        mUseLOV = pUseLOV;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getMinValuesRequired() {
        return mMinValuesRequired;
    }

    public boolean isUseLOV() {
        return mUseLOV;
    }
}
