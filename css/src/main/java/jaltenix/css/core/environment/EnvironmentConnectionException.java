/*
 * A checked exception for an environment that cannot be reached; it keeps a message and the
 * underlying cause.
 */
package jaltenix.css.core.environment;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;

/**
 * Thrown when an environment cannot be reached.
 */
public class EnvironmentConnectionException extends FlexCheckedException {
    private static final long serialVersionUID = 1L;

    public EnvironmentConnectionException(String pMessage, Throwable pCause) {
        super(pMessage);
        // The cause is attached after the message-only super call.
        initCause(pCause);
    }
}
