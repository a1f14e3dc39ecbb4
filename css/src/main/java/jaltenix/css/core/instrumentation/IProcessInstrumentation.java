package jaltenix.css.core.instrumentation;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.List;

/**
 * Listener of the events of a module step process run, in the order the processor raises them:
 * process start; per process group: group start; per group step: step start; per data source: step
 * environment start, a fetch per entity, step environment end; step end; group end; process end.
 * Every event has an empty default, so an instrumentation implements only what it listens to.
 */
public interface IProcessInstrumentation
{
    default void onProcessStart(ModuleStepProcessorInput pInput)
    {
    }

    default void onProcessGroupStart(ProcessGroup pProcessGroup)
    {
    }

    default void onProcessGroupStepStart(ProcessGroupStep pProcessGroupStep)
    {
    }

    default void onStepEnvironmentStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource)
    {
    }

    /**
     * Called for each fetch context (the top-level base step's and each sub step's) before its
     * data is requested, so that replacement tokens and runtime additional SQL can be set.
     */
    default void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pDataSource)
    {
    }

    /**
     * @return true to leave the fetched record out of the step's data
     */
    default boolean shouldFilterDataRecord(DataRecord pRecord, CSSDataSource pDataSource, ProcessGroupStep pProcessGroupStep)
    {
        return false;
    }

    default void onStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, List<ModuleStepData> pStepData)
    {
    }

    default void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pStepData)
    {
    }

    default void onProcessGroupEnd(ProcessGroup pProcessGroup)
    {
    }

    default void onProcessEnd(ModuleStepProcessorInput pInput)
    {
    }
}
