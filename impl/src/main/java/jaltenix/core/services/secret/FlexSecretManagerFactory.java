package jaltenix.core.services.secret;

/**
 * Keeps the class of the secret manager that a module registers.
 */
public final class FlexSecretManagerFactory
{
    /**
     * A manager of the secrets (passwords, keys) that the server stores.
     */
    public interface IFlexSecretManager
    {
    }

    private static volatile Class<? extends IFlexSecretManager> sSecretManagerClass;

    private FlexSecretManagerFactory()
    {
    }

    public static void registerSecretManager(Class<? extends IFlexSecretManager> pSecretManagerClass)
    {
        sSecretManagerClass = pSecretManagerClass;
    }
}
