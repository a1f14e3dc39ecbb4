package jaltenix.css.core.metadata.exception;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

/**
 * A metadata object names a child object that its file does not define.
 */
public class MetadataMissingChildException extends FlexRuntimeException {

    private static final long serialVersionUID = 1L;

    public MetadataMissingChildException(String pChildType, String pChildCode, String pRelation, String pParentType,
                                         String pParentName, String pFileName) {
        super(String.format("%s %s names %s %s %s, which is not defined in %s.", pParentType, pParentName, pRelation,
                pChildType, pChildCode, pFileName));
    }
}
