/*
 * Holds one Difference Summary row. The step and its title are fixed at construction. The three
 * counts start at zero and are set afterwards through setters by whoever gathers the comparison
 * results.
 */
package jaltenix.css.core.output.summary.comparison;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * Difference counts of one step (or sub step) of a process group step.
 */
public class DifferenceSummaryInput {
    private final ProcessGroupStep mStep;
    private final String mStepTitle;
    private long mNumberOfRecordsWithDifferences;
    private long mNumberOfDifferences;
    private long mNumberOfWhiteSpaceDifferences;

    public DifferenceSummaryInput(ProcessGroupStep pStep, BaseModuleStep pModuleStep) {
        mStep = pStep;
        // The title is worked out once here, so later renames of the steps do not show in it.
        mStepTitle = getStepTitle(pStep, pModuleStep);
    }

    /**
     * The module step's name, followed by the sub step's name for a sub step.
     */
    static String getStepTitle(ProcessGroupStep pStep, BaseModuleStep pModuleStep) {
        String name = pStep.getModuleStep().getName();
        // This is an identity check. Passing the top-level step object itself gives only the
        // module step's name. Any other step, e.g. a sub step "Lines" under module step "Orders",
        // gives "Orders - Lines".
        return pModuleStep == pStep.getModuleStep().getBaseTopLevelStepObject() ? name : name + " - " + pModuleStep.getName();
    }

    public ProcessGroupStep getStep() {
        return mStep;
    }

    public String getStepTitle() {
        return mStepTitle;
    }

    public long getNumberOfRecordsWithDifferences() {
        return mNumberOfRecordsWithDifferences;
    }

    public void setNumberOfRecordsWithDifferences(long pNumber) {
        mNumberOfRecordsWithDifferences = pNumber;
    }

    public long getNumberOfDifferences() {
        return mNumberOfDifferences;
    }

    public void setNumberOfDifferences(long pNumber) {
        mNumberOfDifferences = pNumber;
    }

    /**
     * @return -1 when whitespace differences are excluded
     */
    public long getNumberOfWhiteSpaceDifferences() {
        return mNumberOfWhiteSpaceDifferences;
    }

    public void setNumberOfWhiteSpaceDifferences(long pNumber) {
        mNumberOfWhiteSpaceDifferences = pNumber;
    }
}
