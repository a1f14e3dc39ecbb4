/*
 * Records a failed fetch as a message of type ERROR, which makes it critical, and names the
 * failure by the exception's simple class name, for example IllegalArgumentException.
 */
package jaltenix.css.core.process.datafetching.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.Objects;

/**
 * A failed fetch; the error code is the failure's exception type.
 */
public class ModuleStepError extends ModuleStepMessage {
    private final String mErrorCode;

    public ModuleStepError(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, String pStepCode,
                           Exception pCause, String pDetails) {
        // A null exception message falls back to the exception's toString; pCause must not be
        // null.
        super(pProcessGroupStep, pDataSource, pStepCode, Objects.toString(pCause.getMessage(), pCause.toString()), pDetails);
        mErrorCode = pCause.getClass().getSimpleName();
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public ModuleStepMessageType getMessageType() {
        return ModuleStepMessageType.ERROR;
    }
}
