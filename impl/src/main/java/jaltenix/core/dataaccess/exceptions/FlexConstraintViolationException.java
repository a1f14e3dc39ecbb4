package jaltenix.core.dataaccess.exceptions;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A database constraint violation. Keeps the names of the constraints that modules register.
 */
public class FlexConstraintViolationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private static final Set<String> sConstraintCodes = ConcurrentHashMap.newKeySet();

    public static void registerConstraintCodes(Collection<String> pConstraintCodes)
    {
        sConstraintCodes.addAll(pConstraintCodes);
    }
}
