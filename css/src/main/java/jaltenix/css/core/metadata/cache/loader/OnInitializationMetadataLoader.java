package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Loads the objects of one metadata file (a JSON list) into the cache when the cache is made.
 *
 * @param <T> type of the objects
 */
public abstract class OnInitializationMetadataLoader<T extends Serializable> {

    protected final MetadataReader mReader;

    protected OnInitializationMetadataLoader(MetadataReader pReader) {
        mReader = pReader;
    }

    /**
     * @return the type the objects are cached under
     */
    public abstract Class<? extends Serializable> getType();

    public abstract String getFileName();

    /**
     * @param pCache the objects loaded so far, by type and key
     * @return the objects of the file by their key
     */
    public abstract Map<String, T> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache);

    /**
     * Reads the file's list of objects into a map in file order.
     *
     * @param pKeyFunction gives an object's key
     * @param pMergeFunction resolves two objects with one key; null makes a repeated key a {@link MetadataDuplicateObjectException}
     */
    @SuppressWarnings("unchecked")
    protected Map<String, T> loadObjectMapForFile(Function<T, String> pKeyFunction, BinaryOperator<T> pMergeFunction) {
        T[] objects = (T[]) mReader.read(getFileName(), getType().arrayType());
        validateMetadataObjectIsNotNull(objects, getFileName());
        BinaryOperator<T> merge = pMergeFunction != null ? pMergeFunction : (existing, duplicate) -> {
            throw new MetadataDuplicateObjectException(getType().getSimpleName(), pKeyFunction.apply(duplicate), getFileName());
        };
        return Arrays.stream(objects).collect(Collectors.toMap(pKeyFunction, Function.identity(), merge, LinkedHashMap::new));
    }

    protected void validateMetadataObjectIsNotNull(Object pObject, String pFileName) {
        if (pObject == null) {
            throw new FlexRuntimeException(String.format("No metadata read from %s.", pFileName));
        }
    }
}
