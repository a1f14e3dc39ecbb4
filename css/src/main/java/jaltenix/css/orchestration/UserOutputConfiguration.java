/*
 * Builds a default output configuration and then walks the preference map once. Each non-null
 * value goes to apply, which recognises two codes and logs any other code at fine level.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.Map;

/**
 * The output configuration with the user's output preferences (the plugin's user preferences, by code)
 * applied. A preference without a value changes nothing.
 */
public class UserOutputConfiguration extends OutputConfiguration {
    private static final long serialVersionUID = -6180470785936458032L;
    private static final FlexLogger LOG = FlexLogger.getLogger(UserOutputConfiguration.class.getName());

    public UserOutputConfiguration(Map<String, Serializable> pOutputPreferences) {
        // A null map leaves every inherited default untouched.
        if (pOutputPreferences != null) {
            pOutputPreferences.forEach((code, value) -> {
                if (value != null) {
                    apply(code, value);
                }
            });
        }
    }

    private void apply(String pCode, Serializable pValue) {
        switch (pCode) {
            // Calling toString lets the title arrive as any serializable value.
            case "OUTPUT_TITLE" -> setOutputTitle(pValue.toString());
            // Boolean.parseBoolean ignores case and treats any other text as false, so "TRUE"
            // turns indenting on while "yes" or "1" turns it off.
            case "INDENT_CHILD_LEVELS" -> setIndentChildRecords(Boolean.parseBoolean(pValue.toString()));
            default -> LOG.logFine("apply", "Output preference {0} does not change the output", pCode);
        }
    }
}
