package jaltenix.css.core.output.manager.strategy.baseline;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.report.ReportOutputStrategy;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;

import java.util.List;

/**
 * Writes the baseline log: the report's title, legend, index and summaries, and under each step's heading its record
 * count instead of its records.
 */
public class BaselineLogStrategy extends ReportOutputStrategy {

    public BaselineLogStrategy(List<? extends OutputRunOption> pRunOptions) {
        super(pRunOptions);
    }

    @Override
    public List<OutputStepWriteResult> onWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
        return pData.stream().map(data -> {
            getOutputDocument().writeText(new TextValue("Records: " + data.getFilteredRecordCount()));
            return new OutputStepWriteResult(data, data.getFilteredRecordCount());
        }).toList();
    }
}
