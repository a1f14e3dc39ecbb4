/*
 * Records a non-critical problem raised during a fetch as a message of type WARNING, keeping the
 * given text and details as they are.
 */
package jaltenix.css.core.process.datafetching.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.input.ProcessGroupStep;

public class ModuleStepWarning extends ModuleStepMessage {

    public ModuleStepWarning(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, String pStepCode,
                             String pMessage, String pDetails) {
        super(pProcessGroupStep, pDataSource, pStepCode, pMessage, pDetails);
    }

    @Override
    public ModuleStepMessageType getMessageType() {
        return ModuleStepMessageType.WARNING;
    }
}
