package jaltenix.core.dataaccess.exceptions;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

/**
 * An error of an API call, identified by a message code whose text comes from {@link FlexMessages}.
 */
public class FlexAPIException extends FlexRuntimeException
{
    private static final long serialVersionUID = 1L;

    private final String mCode;

    public FlexAPIException(String pCode, Object... pArgs)
    {
        super(FlexMessages.getMessage(pCode, pArgs));
        mCode = pCode;
    }

    public String getCode()
    {
        return mCode;
    }
}
