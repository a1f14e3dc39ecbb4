/*
 * Logs a run's progress as an instrumentation listener. At process start it sums the group steps
 * of every process group into a total. Each finished group step bumps a counter, logs one line per
 * output data entry with its kept and total record counts, and then logs the running tally. Only
 * these two methods write the counters, which live in the instance.
 */
package jaltenix.css.core.instrumentation.impl;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

/**
 * Logs the progress of a run: each process group, each step on each data source, and the step's
 * record counts.
 */
public class ProgressLogger implements IProcessInstrumentation
{
    private static final FlexLogger LOG = FlexLogger.getLogger(ProgressLogger.class.getName());

    /**
     * Total group steps over all process groups, set at process start; for example, groups of 3
     * and 2 steps give 5.
     */
    private int mStepCount;
    /**
     * Incremented once per finished group step, so the tally line reads, for example, "2 of 5
     * steps done".
     */
    private int mStepsDone;

    @Override
    public void onProcessStart(ModuleStepProcessorInput pInput)
    {
        mStepCount = pInput.getProcessGroups().stream().mapToInt(group -> group.getProcessGroupSteps().size()).sum();
        LOG.logInfo("onProcessStart", "{0} run started: {1} steps", pInput.getRunTypeName(), mStepCount);
    }

    @Override
    public void onProcessGroupStart(ProcessGroup pProcessGroup)
    {
        LOG.logInfo("onProcessGroupStart", "Process group {0} started", pProcessGroup.getName());
    }

    @Override
    public void onStepEnvironmentStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource)
    {
        LOG.logInfo("onStepEnvironmentStart", "Fetching step {0} from {1}", pProcessGroupStep.getModuleStep().getName(), pDataSource.getName());
    }

    @Override
    public void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pStepData)
    {
        mStepsDone++;
        // The last placeholder becomes " (failed)" only for invalid data and an empty string
        // otherwise, so valid lines end right after "kept".
        pStepData.forEach(data -> LOG.logInfo("onProcessGroupStepEnd", "Step {0} on {1} for {2}: {3} of {4} records kept{5}",
                pProcessGroupStep.getModuleStep().getName(), data.getDataSource().getName(), data.getEntity().getName(),
                data.getFilteredRecordCount(), data.getTotalRecordCount(), data.isInvalid() ? " (failed)" : ""));
        LOG.logInfo("onProcessGroupStepEnd", "{0} of {1} steps done", mStepsDone, mStepCount);
    }

    @Override
    public void onProcessEnd(ModuleStepProcessorInput pInput)
    {
        LOG.logInfo("onProcessEnd", "Run finished");
    }
}
