package jaltenix.css.core.output.summary.comparison;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Deficient record counts of one step (or sub step) of a process group step, per source.
 */
public class DeficientRecordSummaryInput {
    private final ProcessGroupStep mStep;
    private final String mStepTitle;
    private final Map<String, Long> mNumberOfDeficientRecords = new LinkedHashMap<>();

    public DeficientRecordSummaryInput(ProcessGroupStep pStep, BaseModuleStep pModuleStep) {
        mStep = pStep;
        mStepTitle = DifferenceSummaryInput.getStepTitle(pStep, pModuleStep);
    }

    public ProcessGroupStep getStep() {
        return mStep;
    }

    public String getStepTitle() {
        return mStepTitle;
    }

    /**
     * @return source name -> records missing there, in the order the sources were first counted
     */
    public Map<String, Long> getNumberOfDeficientRecords() {
        return mNumberOfDeficientRecords;
    }

    public void incrementNumberOfDeficientRecords(String pSource, long pIncrement) {
        mNumberOfDeficientRecords.merge(pSource, pIncrement, Long::sum);
    }
}
