package jaltenix.css.core.metadata.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A child step whose records are joined to the records of its parent step through its parameters.
 */
public class SubBaseModuleStep extends BaseModuleStep {

    private static final long serialVersionUID = 1L;

    /**
     * One list per step SQL (union branch), in the same order.
     */
    private List<List<SubBaseModuleStepParameter>> mParameters = new ArrayList<>();

    /**
     * Join keys of a step whose records nest in records of the same step.
     */
    private List<SubBaseModuleStepParameter> mRecursiveParameters = new ArrayList<>();

    private ModuleStepHeading mStepHeading;

    public List<List<SubBaseModuleStepParameter>> getParameters() {
        return mParameters;
    }

    public void setParameters(List<List<SubBaseModuleStepParameter>> pParameters) {
        mParameters = pParameters;
    }

    public List<SubBaseModuleStepParameter> getRecursiveParameters() {
        return mRecursiveParameters;
    }

    public void setRecursiveParameters(List<SubBaseModuleStepParameter> pRecursiveParameters) {
        mRecursiveParameters = pRecursiveParameters;
    }

    public ModuleStepHeading getStepHeading() {
        return mStepHeading;
    }

    public void setStepHeading(ModuleStepHeading pStepHeading) {
        mStepHeading = pStepHeading;
    }
}
