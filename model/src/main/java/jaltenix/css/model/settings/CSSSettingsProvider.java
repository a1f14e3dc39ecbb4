/*
 * Settings provider created once when the class loads; the private constructor leaves singleton()
 * as the only way to reach it.
 */
package jaltenix.css.model.settings;

import jaltenix.core.services.settings.FlexSettingsProviderFactory.IFlexSettingsProvider;

public final class CSSSettingsProvider implements IFlexSettingsProvider {
	private static final CSSSettingsProvider sSingleton = new CSSSettingsProvider();

	private CSSSettingsProvider() {
	}

	public static CSSSettingsProvider singleton() {
		return sSingleton;
	}
}
