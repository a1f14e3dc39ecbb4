package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataCache;

/**
 * Completes a cached metadata object with what is read only when the object is first used.
 *
 * @param <T> type of the object
 */
public interface IMetadataPopulator<T> {

    void populate(MetadataCache pCache, T pObject);
}
