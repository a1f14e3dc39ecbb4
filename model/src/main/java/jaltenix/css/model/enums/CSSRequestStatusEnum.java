package jaltenix.css.model.enums;

/**
 * The states of a run request.
 */
public enum CSSRequestStatusEnum
{
}
