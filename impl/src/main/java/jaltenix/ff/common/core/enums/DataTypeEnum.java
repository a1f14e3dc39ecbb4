package jaltenix.ff.common.core.enums;

/**
 * Data types of the values that the framework handles.
 */
public enum DataTypeEnum
{
    String,
    Integer,
    Long,
    Double,
    Boolean,
    Date,
    TimeStamp
}
