package jaltenix.css.model.plugin;

import jaltenix.css.model.enums.CSSApplicationTypeEnum;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the one {@link PluginIntegration} of each application type, over the folder
 * {@code <css.plugins.dir>/<TYPE>}.
 */
public class PluginIntegrationFactory {

	private static final Map<CSSApplicationTypeEnum, PluginIntegration> sInstances = new ConcurrentHashMap<>();

	private PluginIntegrationFactory() {
	}

	public static PluginIntegration getInstance(CSSApplicationTypeEnum pType) {
		return sInstances.computeIfAbsent(pType,
				type -> new PluginIntegration(new File(System.getProperty("css.plugins.dir"), type.name())));
	}
}
