/*
 * Collects every run option and user preference defined in the plugin metadata for one application
 * type into a single map from code to name. Run options are added first and user preferences
 * second.
 */
package jaltenix.css.model.utils;

import jaltenix.css.core.metadata.pojo.RunOptionsGroup;
import jaltenix.css.core.runoption.RunOptionsIterator;
import jaltenix.css.core.userpreferences.UserPreferencesGroup;
import jaltenix.css.core.userpreferences.UserPreferencesIterator;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CSSMetadataUtils {

	public static Map<String, String> getRunOptionAndUserPreferenceCodes(CSSApplicationTypeEnum pApplicationType) {
		var runOptionKeyValues = new HashMap<String, String>();
		RunOptionsGroup runOptions = PluginIntegrationFactory.getInstance(pApplicationType).getMetadata().getRunOptions();

		// Using Runnable::run as the executor makes each put run at once on the calling thread, so
		// the map is complete before the method returns.
		new RunOptionsIterator(runOptions)
			.onEach(option -> CompletableFuture.runAsync(() -> runOptionKeyValues.put(option.getCode(), option.getName()), Runnable::run));

		UserPreferencesGroup userPreferences = PluginIntegrationFactory.getInstance(pApplicationType).getMetadata().getUserPreferencesGroups();

		// A user preference whose code matches a run option's code overwrites that run option's
		// name. For example, if both define code X, the map ends up holding the preference's name
		// for X.
		new UserPreferencesIterator(userPreferences)
			.onEach(option -> CompletableFuture.runAsync(() -> runOptionKeyValues.put(option.getCode(), option.getName()), Runnable::run));

		return runOptionKeyValues;
	}

}
