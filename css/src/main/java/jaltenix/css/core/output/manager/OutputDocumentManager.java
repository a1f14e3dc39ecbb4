/*
 * Relays the processor's events to one output strategy. The constructor sets the strategy up with
 * the document set and configuration. Each later event is checked against the optional filter
 * before it is passed on. The start and end of the whole process are never filtered, so the
 * strategy is always initialized and completed. The step environment events go to the strategy's
 * instrumentation rather than to the strategy itself.
 */
package jaltenix.css.core.output.manager;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.manager.filter.ModuleStepOutputFilter;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.List;

/**
 * Drives one output strategy with the processor's events. With a filter, only the filter's module
 * step (and the process groups that hold it) reach the strategy.
 */
public class OutputDocumentManager<T extends IOutputDocument> implements IProcessInstrumentation {
    private final OutputStrategy<T> mOutputStrategy;
    private final ModuleStepOutputFilter mFilter;

    public OutputDocumentManager(OutputDocumentSet<?> pDocumentSet, OutputStrategy<T> pOutputStrategy,
                                 OutputConfiguration pConfiguration) {
        this(pDocumentSet, pOutputStrategy, pConfiguration, null);
    }

    @SuppressWarnings("unchecked")
    public OutputDocumentManager(OutputDocumentSet<?> pDocumentSet, OutputStrategy<T> pOutputStrategy,
                                 OutputConfiguration pConfiguration, ModuleStepOutputFilter pFilter) {
        mOutputStrategy = pOutputStrategy;
        mFilter = pFilter;
        // Unchecked cast: the set's document type must create documents of type T, or the
        // strategy's later use of them fails with a ClassCastException.
        pOutputStrategy.setup((OutputDocumentSet<T>) pDocumentSet, pConfiguration);
    }

    public OutputStrategy<T> getOutputStrategy() {
        return mOutputStrategy;
    }

    private boolean accepts(ProcessGroupStep pProcessGroupStep) {
        // With no filter every step is accepted; otherwise the step's module step must match both
        // of the filter's codes.
        return mFilter == null || mFilter.accepts(pProcessGroupStep.getModuleStep());
    }

    private boolean accepts(ProcessGroup pProcessGroup) {
        // A group is passed on if any of its steps is accepted. A group with no steps matches
        // nothing and is skipped, even when there is no filter.
        return pProcessGroup.getProcessGroupSteps().stream().anyMatch(this::accepts);
    }

    @Override
    public void onProcessStart(ModuleStepProcessorInput pInput) {
        mOutputStrategy.initialize(pInput);
    }

    @Override
    public void onProcessGroupStart(ProcessGroup pProcessGroup) {
        if (accepts(pProcessGroup)) {
            mOutputStrategy.processGroupStart(pProcessGroup);
        }
    }

    @Override
    public void onStepEnvironmentStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource) {
        if (accepts(pProcessGroupStep)) {
            // Goes directly to the strategy's listeners as the doc-level relay, so the strategy
            // itself receives no environment start.
            mOutputStrategy.getInstrumentationHandler().notify(inst -> inst.onDocStepEnvironmentStart(pProcessGroupStep, pDataSource));
        }
    }

    @Override
    public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext,
                                          CSSDataSource pDataSource) {
        if (accepts(pProcessGroupStep)) {
            mOutputStrategy.beforeStepDataSourceFetch(pProcessGroupStep, pFetchContext, pDataSource);
        }
    }

    @Override
    public void onStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, List<ModuleStepData> pStepData) {
        if (accepts(pProcessGroupStep)) {
            mOutputStrategy.getInstrumentationHandler().notify(inst -> inst.onDocStepEnvironmentEnd(pProcessGroupStep, pDataSource, pStepData));
        }
    }

    @Override
    public void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pStepData) {
        if (accepts(pProcessGroupStep)) {
            // Only the step's end carries data to the strategy; a step the filter rejects writes
            // nothing.
            mOutputStrategy.writeProcessGroupStep(pProcessGroupStep, pStepData);
        }
    }

    @Override
    public void onProcessGroupEnd(ProcessGroup pProcessGroup) {
        if (accepts(pProcessGroup)) {
            mOutputStrategy.processGroupEnd(pProcessGroup);
        }
    }

    @Override
    public void onProcessEnd(ModuleStepProcessorInput pInput) {
        // Runs even when the filter rejected every group, so the document is still finalized.
        mOutputStrategy.complete(pInput);
    }
}
