package jaltenix.css.model.enums;

/**
 * The types of application whose configuration can be read. Each has its own plugin.
 */
public enum CSSApplicationTypeEnum
{
    CLOUD_ERP,
    ON_PREMISE_ERP
}
