package jaltenix.css.model.plugin;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The plugin of one application type: the metadata of its folder.
 */
public class PluginIntegration {

	private final MetadataCache mMetadata;

	PluginIntegration(File pFolder) {
		mMetadata = new MetadataCache(new MetadataReader(pFolder));
	}

	public MetadataCache getMetadata() {
		return mMetadata;
	}

	/**
	 * Runs the statement; what it throws is rethrown as a {@link FlexRuntimeException}.
	 */
	public <T> T runStatement(Callable<T> pStatement) {
		try {
			return pStatement.call();
		} catch (FlexRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new FlexRuntimeException(e.getMessage(), e);
		}
	}
}
