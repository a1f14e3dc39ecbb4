package jaltenix.css.core.output.summary.filter;

import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * One filter, parent-records-only note or override of a step, as text.
 */
public class FilterSummaryInput {
    private final ProcessGroupStep mStep;
    private final String mFilterDetails;

    public FilterSummaryInput(ProcessGroupStep pStep, String pFilterDetails) {
        mStep = pStep;
        mFilterDetails = pFilterDetails;
    }

    public ProcessGroupStep getStep() {
        return mStep;
    }

    public String getFilterDetails() {
        return mFilterDetails;
    }
}
