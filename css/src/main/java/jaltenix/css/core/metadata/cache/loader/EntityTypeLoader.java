/*
 * Loads the entity types of EntityTypes.json, keyed by code in file order, when the metadata cache
 * is made.
 */
package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.pojo.EntityType;

import java.io.Serializable;
import java.util.Map;

/**
 * An On-Initialization Metadata Loader for the {@link EntityType} objects of the EntityTypes.json file.
 */
public class EntityTypeLoader extends OnInitializationMetadataLoader<EntityType> {

    public EntityTypeLoader(MetadataReader pReader) {
        super(pReader);
    }

    @Override
    public Class<? extends Serializable> getType() {
        return EntityType.class;
    }

    @Override
    public String getFileName() {
        return "EntityTypes.json";
    }

    @Override
    public Map<String, EntityType> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache) {
        // The null merge function turns two entity types with one code into a
        // MetadataDuplicateObjectException; the objects already cached in pCache are not needed
        // here.
        return loadObjectMapForFile(EntityType::getCode, null);
    }
}
