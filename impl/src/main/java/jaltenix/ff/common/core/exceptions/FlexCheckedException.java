/*
 * Checked framework exception built from a message alone, with no cause; callers must declare or
 * catch it.
 */
package jaltenix.ff.common.core.exceptions;

/**
 * Checked exception of the framework.
 */
public class FlexCheckedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public FlexCheckedException(String pMessage)
    {
        super(pMessage);
    }
}
