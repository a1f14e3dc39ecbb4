/*
 * A runtime exception for a metadata object that lacks needed attributes.
 */
package jaltenix.css.core.metadata.exception;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

/**
 * A metadata file lacks attributes that an object needs.
 */
public class MetadataMissingAttributesException extends FlexRuntimeException {

    private static final long serialVersionUID = 1L;

    public MetadataMissingAttributesException(String pAttributes, String pObjectType, String pObjectCode, String pFileName) {
        // For example, ("Sql", "EntityType", "LEDGER", "EntityTypes.json") gives "Sql missing for
        // EntityType LEDGER in EntityTypes.json."
        super(String.format("%s missing for %s %s in %s.", pAttributes, pObjectType, pObjectCode, pFileName));
    }
}
