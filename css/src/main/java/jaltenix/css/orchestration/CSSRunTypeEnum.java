/*
 * Lists the four kinds of run, and each kind carries the fixed label shown for it.
 */
package jaltenix.css.orchestration;

public enum CSSRunTypeEnum {
    SINGLE_ENVIRONMENT("Single Environment Report"),
    COMPARE_ENVIRONMENT("Environment Comparison"),
    COMPARE_ENTITY("Entity Comparison"),
    BASELINE("Baseline");

    private final String mDisplayName;

    CSSRunTypeEnum(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
