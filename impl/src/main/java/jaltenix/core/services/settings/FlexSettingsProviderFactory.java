package jaltenix.core.services.settings;

/**
 * Keeps the settings provider that a module registers.
 */
public final class FlexSettingsProviderFactory
{
    /**
     * A provider of the server's settings.
     */
    public interface IFlexSettingsProvider
    {
    }

    private static volatile IFlexSettingsProvider sSettingsProvider;

    private FlexSettingsProviderFactory()
    {
    }

    public static void registerFlexSettingsProvider(IFlexSettingsProvider pSettingsProvider)
    {
        sSettingsProvider = pSettingsProvider;
    }
}
