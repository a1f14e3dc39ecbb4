/*
 * Unchecked framework exception; the two-argument constructor keeps the underlying cause when a
 * checked failure is wrapped, so its stack trace is not lost.
 */
package jaltenix.ff.common.core.exceptions;

/**
 * Unchecked exception of the framework.
 */
public class FlexRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public FlexRuntimeException(String pMessage)
    {
        super(pMessage);
    }

    public FlexRuntimeException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }
}
