package jaltenix.css.core.process.datafetching.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * A message raised while the data of a step was fetched from a data source.
 */
public abstract class ModuleStepMessage {
    private final ProcessGroupStep mProcessGroupStep;
    private final CSSDataSource mDataSource;
    private final String mStepCode;
    private final String mDescription;
    private final String mAdditionalDetails;

    protected ModuleStepMessage(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, String pStepCode,
                                String pDescription, String pAdditionalDetails) {
        mProcessGroupStep = pProcessGroupStep;
        mDataSource = pDataSource;
        mStepCode = pStepCode;
        mDescription = pDescription;
        mAdditionalDetails = pAdditionalDetails;
    }

    public abstract ModuleStepMessageType getMessageType();

    /**
     * @return true when the message is written under its step (errors)
     */
    public boolean isCritical() {
        return getMessageType() == ModuleStepMessageType.ERROR;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * @return where the message was raised: data source, process group, module step and base step
     */
    public String getProcedure() {
        return String.format("%s: %s / %s [%s]", mDataSource.getName(), mProcessGroupStep.getProcessGroup().getName(),
                mProcessGroupStep.getModuleStep().getName(), mStepCode);
    }

    public String getAdditionalDetails() {
        return mAdditionalDetails;
    }

    @Override
    public String toString() {
        return String.format("%s %s: %s %s", getMessageType(), getProcedure(), mDescription, mAdditionalDetails);
    }
}
