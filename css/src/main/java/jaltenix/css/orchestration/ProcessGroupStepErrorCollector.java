/*
 * Listens for the end of each step's fetch against a data source. It keeps every error message
 * from the step data in one list, in the order the errors arrive.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.message.ModuleStepError;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the errors of every step's fetches.
 */
public class ProcessGroupStepErrorCollector implements IProcessInstrumentation
{
    private final List<ModuleStepError> mErrors = new ArrayList<>();

    @Override
    public void onStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, List<ModuleStepData> pStepData)
    {
        // Messages of any type other than ModuleStepError are skipped. The list gathers errors
        // from all steps and sources and is never cleared.
        pStepData.forEach(data -> data.getMessages().stream()
                .filter(ModuleStepError.class::isInstance)
                .forEach(message -> mErrors.add((ModuleStepError) message)));
    }

    public List<ModuleStepError> getErrors()
    {
        // Returns the live list, not a copy, so later calls to onStepEnvironmentEnd keep adding to
        // a list a caller already holds.
        return mErrors;
    }
}
