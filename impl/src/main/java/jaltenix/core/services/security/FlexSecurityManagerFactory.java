package jaltenix.core.services.security;

/**
 * Keeps the security manager that a module registers.
 */
public final class FlexSecurityManagerFactory
{
    /**
     * A manager of the permissions of users on objects.
     */
    public interface IFlexSecurityManager
    {
    }

    private static volatile IFlexSecurityManager sSecurityManager;

    private FlexSecurityManagerFactory()
    {
    }

    public static void registerFlexSecurityManager(IFlexSecurityManager pSecurityManager)
    {
        sSecurityManager = pSecurityManager;
    }
}
