package jaltenix.css.core.metadata.exception;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

/**
 * A metadata file defines two objects of one type with the same code.
 */
public class MetadataDuplicateObjectException extends FlexRuntimeException {

    private static final long serialVersionUID = 1L;

    public MetadataDuplicateObjectException(String pObjectType, String pCode, String pFileName) {
        super(String.format("%s %s is defined more than once in %s.", pObjectType, pCode, pFileName));
    }
}
