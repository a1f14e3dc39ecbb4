package jaltenix.css.core.environment;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;

/**
 * Thrown when reading data from an environment fails.
 */
public class EnvironmentFetchingException extends FlexCheckedException {
    private static final long serialVersionUID = 1L;

    public EnvironmentFetchingException(String pMessage, Throwable pCause) {
        super(pMessage);
        initCause(pCause);
    }
}
