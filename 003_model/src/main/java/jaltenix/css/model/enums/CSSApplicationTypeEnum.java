package jaltenix.css.model.enums;

/**
 * The types of application whose configuration can be read. Each has its own plugin.
 */
public enum CSSApplicationTypeEnum
{
    CLOUD_ERP("Cloud ERP"),
    ON_PREMISE_ERP("On-Premise ERP");

    private final String mDisplayName;

    CSSApplicationTypeEnum(String pDisplayName)
    {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }
}
