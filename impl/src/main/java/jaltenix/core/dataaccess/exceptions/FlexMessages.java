package jaltenix.core.dataaccess.exceptions;

import java.text.MessageFormat;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered message bundles and formats the message of a code from the first bundle
 * that holds it. The framework's own bundle is always registered.
 */
public final class FlexMessages
{
    private static final List<String> sBundleNames = new CopyOnWriteArrayList<>(List.of("jaltenix.core.dataaccess.exceptions.FlexCoreBundle"));

    private FlexMessages()
    {
    }

    public static void registerMessagesBundle(String pBundleName)
    {
        if (!sBundleNames.contains(pBundleName))
        {
            sBundleNames.add(pBundleName);
        }
    }

    /**
     * @return the code's message with the arguments put in its {0}-style placeholders, or the code
     *         itself when no registered bundle holds it
     */
    public static String getMessage(String pCode, Object... pArgs)
    {
        for (String bundleName : sBundleNames)
        {
            try
            {
                ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
                if (bundle.containsKey(pCode))
                {
                    return MessageFormat.format(bundle.getString(pCode), pArgs);
                }
            }
            catch (MissingResourceException e)
            {
                // a bundle that is not on the class path holds no message
            }
        }
        return pCode;
    }
}
