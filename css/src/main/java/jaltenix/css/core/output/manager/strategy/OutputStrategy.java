/*
 * Drives the writing of an output document set: subclasses render the data while the base class
 * fixes the call order and notifies instrumentation around each phase. setup must run first,
 * because it builds the instrumentation handler that every later method uses. initialize creates
 * the first document, the process-group methods bracket each group, writeProcessGroupStep writes
 * each step once per entity group, and complete finalizes the current document. While records
 * stream out, a splittable document can be swapped for a new one from the same set.
 */
package jaltenix.css.core.output.manager.strategy;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSplit;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;

/**
 * This class is the strategy for dealing with output documents.
 * These manipulate and step through the data from data providers and write the output to the {@link IOutputDocument}.
 */
public abstract class OutputStrategy<T extends IOutputDocument> {
    private static final FlexLogger LOG = FlexLogger.getLogger(OutputStrategy.class.getName());

    protected OutputDocumentSet<T> mOutputDocumentSet;
    /**
     * Current document; a split replaces it mid-stream, so a reference kept from earlier may point
     * to an already finalized document.
     */
    protected T mOutputDocument;
    protected ModuleStepProcessorInput mInput;
    protected OutputConfiguration mOutputConfiguration;
    protected InstrumentationHandler<IOutputInstrumentation> mInstrumentationHandler;
    /**
     * Private copies of the instrumentation passed to the constructor; stays null when none was
     * given, which setup checks for.
     */
    private List<IOutputInstrumentation> mInstrumentation;
    /**
     * Step being written, kept so hooks such as onRequestNewDocument can learn which step was in
     * progress.
     */
    private ProcessGroupStep mCurrentProcessGroupStep;

    public OutputStrategy() {
    }

    /**
     * Each instrumentation is deep-copied through serialization, so state gathered here is not
     * shared with the caller's objects or with other strategies built from the same list.
     */
    public OutputStrategy(List<? extends IOutputInstrumentation> pInstrumentation) {
        if (FlexCommonUtils.isNotEmpty(pInstrumentation)) {
            this.mInstrumentation = pInstrumentation.stream()
                    .map(SerializationUtils::clone)
                    .toList();
        }
    }

    public void setup(OutputDocumentSet<T> pDocumentSet, OutputConfiguration pConfiguration) {
        mOutputDocumentSet = pDocumentSet;
        mOutputConfiguration = pConfiguration;
        // Instrumentation from getOutputInstrumentation comes first and the constructor's copies
        // are appended after it; all of them then receive the configuration.
        mInstrumentationHandler = new InstrumentationHandler<>(getOutputInstrumentation());
        if (FlexCommonUtils.isNotEmpty(mInstrumentation)) {
            mInstrumentationHandler.addInstrumentation(mInstrumentation);
        }
        mInstrumentationHandler.notify(inst -> inst.setOutputConfiguration(pConfiguration));
    }

    public T getOutputDocument() {
        return mOutputDocument;
    }

    protected OutputConfiguration getOutputConfiguration() {
        return mOutputConfiguration;
    }

    /**
     * Final so the notifications always bracket onInitialize; subclasses override the hook
     * instead, as with complete and the process-group methods.
     */
    public final void initialize(ModuleStepProcessorInput pInput) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocInitialize(pInput));
        onInitialize(pInput);
        mInstrumentationHandler.notify(inst -> inst.afterDocInitialize(pInput));
    }

    public final void complete(ModuleStepProcessorInput pInput) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocFinalize(pInput));
        onFinalize(pInput);
        mInstrumentationHandler.notify(inst -> inst.afterDocFinalize(pInput));
    }

    public final void processGroupStart(ProcessGroup pProcessGroup) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocProcessGroupStart(pProcessGroup));
        onProcessGroupStart(pProcessGroup);
        mInstrumentationHandler.notify(inst -> inst.afterDocProcessGroupStart(pProcessGroup));
    }

    public final void processGroupEnd(ProcessGroup pProcessGroup) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocProcessGroupEnd(pProcessGroup));
        onProcessGroupEnd(pProcessGroup);
        mInstrumentationHandler.notify(inst -> inst.afterDocProcessGroupEnd(pProcessGroup));
    }

    /**
     * Runs once per group from getStepGroupingData: notifications, title,
     * beforeWriteProcessGroupStep, then body or empty handling, then an after-write notification
     * with the results. With splitting on and empty data there are no groups, so nothing is
     * written, not even a title.
     */
    public void writeProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvironmentData) {
        mCurrentProcessGroupStep = pProcessGroupStep;
        for (List<OutputStepData> envDataByEntity : getStepGroupingData(pEnvironmentData)) {
            mInstrumentationHandler.notify(inst -> inst.beforeDocWriteProcessGroupStep(pProcessGroupStep, envDataByEntity));
            mInstrumentationHandler.notify(inst -> inst.beforeDocWriteProcessGroupStepTitle(pProcessGroupStep, envDataByEntity));
            onWriteProcessGroupStepTitle(pProcessGroupStep, envDataByEntity);
            mInstrumentationHandler.notify(inst -> inst.afterDocWriteProcessGroupStepTitle(pProcessGroupStep, envDataByEntity));
            beforeWriteProcessGroupStep(pProcessGroupStep, envDataByEntity);
            List<OutputStepWriteResult> writeResults = new ArrayList<>();
            // A group counts as empty only when every item has zero filtered records; with counts
            // 0 and 3 the whole group goes to onWriteProcessGroupStep. An empty group also
            // matches, since allMatch is true on an empty stream, and then yields no results.
            if (envDataByEntity.stream().allMatch(env -> env.getFilteredRecordCount() == 0)) {
                onEmptyProcessGroupStep(pProcessGroupStep, envDataByEntity);
                writeResults.addAll(envDataByEntity.stream()
                        .map(ed -> new OutputStepWriteResult(ed, 0))
                        .toList());
            } else {
                writeResults.addAll(onWriteProcessGroupStep(pProcessGroupStep, envDataByEntity));
            }
            mInstrumentationHandler.notify(inst -> inst.afterDocWriteProcessGroupStep(pProcessGroupStep, writeResults));
        }
    }

    /**
     * Groups by entity name, so items A, B, A become [A, A] and [B]. groupingBy uses a HashMap, so
     * group order is not guaranteed, and each item needs a non-null entity with a non-null name
     * because null keys are rejected.
     */
    protected List<List<OutputStepData>> getStepGroupingData(List<OutputStepData> pEnvironmentData) {
        if (shouldSplitEntities()) {
            return new ArrayList<>(pEnvironmentData.stream()
                    .collect(Collectors.groupingBy(osd -> osd.getEntity().getName()))
                    .values());
        } else {
            return List.of(pEnvironmentData);
        }
    }

    /**
     * The label is the short name when non-empty, else the full name, and stays null when there is
     * no module step; the step's internal reference becomes the id.
     */
    protected TextValue getSectionText(ProcessGroupStep pProcessGroupStep) {
        ModuleStep moduleStep = pProcessGroupStep.getModuleStep();
        String moduleStepLabel = null;
        if (moduleStep != null) {
            String shortName = moduleStep.getShortName();
            if (FlexCommonUtils.isNotEmpty(shortName)) {
                moduleStepLabel = shortName;
            } else {
                moduleStepLabel = moduleStep.getName();
            }
        }
        String internalRef = ProcessGroupStepLink.getProcessGroupStepInternalRef(pProcessGroupStep);
        return new TextValue(moduleStepLabel).withId(internalRef);
    }

    /**
     * The input is stored before initializeDocument so that overrides of it can already read
     * mInput.
     */
    protected void onInitialize(ModuleStepProcessorInput pInput) {
        this.mInput = pInput;
        initializeDocument();
    }

    /**
     * Also called on every document split, so each new document gets the same configuration and is
     * announced to the instrumentation.
     */
    protected void initializeDocument() {
        mOutputDocument = mOutputDocumentSet.getNewDocument();
        mOutputDocument.initializeDocument(getOutputConfiguration());
        mInstrumentationHandler.notify(inst -> inst.setOutputDocument(mOutputDocument));
    }

    protected void onProcessGroupStart(ProcessGroup pProcessGroup) {
    }

    protected void onProcessGroupEnd(ProcessGroup pProcessGroup) {
    }

    public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep,
                                          ModuleStepFetchContext pFetchContext,
                                          CSSDataSource pEnvironment) {
    }

    public abstract List<OutputStepWriteResult> onWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData);

    public void onEmptyProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pNodeData) {
    }

    public void onWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
    }

    protected void beforeWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
    }

    protected void finalizeDocument(ModuleStepProcessorInput pInput) {
        getOutputDocument().finalizeDocument();
    }

    protected void onFinalize(ModuleStepProcessorInput pInput) {
        finalizeDocument(pInput);
    }

    public List<IOutputInstrumentation> getOutputInstrumentation() {
        return new ArrayList<>();
    }

    public InstrumentationHandler<IOutputInstrumentation> getInstrumentationHandler() {
        return mInstrumentationHandler;
    }

    /**
     * Starts from the configuration's data-value style, then appends each non-null style an
     * instrumentation returns for the record, in notification order.
     */
    protected List<TextStyle> getDataRecordValueStyle(DataRecord pRecord) {
        List<TextStyle> recordValuesStyles = new ArrayList<>(List.of(getOutputConfiguration().getDataValueStyle()));
        mInstrumentationHandler.notify(inst -> {
            TextStyle instTextStyle = inst.getRecordValueStyle(pRecord);
            if (instTextStyle != null) {
                recordValuesStyles.add(instTextStyle);
            }
        });
        return recordValuesStyles;
    }

    /**
     * A field whose definition is hidden is hidden without asking instrumentation; a null field
     * skips that check and goes straight to the handler's run call, each answer being used
     * unchanged as the test.
     */
    protected boolean shouldHideDataRecordField(@Nullable DataRecord.DataRecordField pRecordField) {
        if (pRecordField != null && pRecordField.getFieldDef().isHidden()) {
            return true;
        }
        return mInstrumentationHandler.run(inst -> inst.shouldFilterDataRecordField(pRecordField), hide -> hide);
    }

    /**
     * peek is lazy: the split check runs as the caller's terminal operation pulls each record,
     * before it moves on, so the record that triggers a split is written into the new document.
     * The new document is created first, onRequestNewDocument then sees both, and only then is the
     * old one finalized.
     */
    protected Stream<DataRecord> requestDataRecordsForWrite(OutputStepData pData) {
        Stream<DataRecord> stream = pData.getDataRecords();
        stream = stream.peek(record -> {
            if (getOutputDocument() instanceof IDocSplit splitDoc && splitDoc.needsNewDocument()) {
                LOG.logInfo("requestDataRecordsForWrite", "New document requested for {0}", getOutputDocument());

                T currentDocument = getOutputDocument();
                initializeDocument();
                T nextDocument = getOutputDocument();
                onRequestNewDocument(currentDocument, nextDocument);
                currentDocument.finalizeDocument();

            }
        });
        return stream;
    }

    /**
     * Called while both documents are open: the next one is already current and initialized, the
     * previous one not yet finalized.
     */
    public void onRequestNewDocument(T pCurrentDocument, T pNextDocument) {
    }

    public ProcessGroupStep getCurrentProcessGroupStep() {
        return mCurrentProcessGroupStep;
    }

    /**
     * count is the number of records written for the item; the empty-step path reports zero.
     */
    public record OutputStepWriteResult(OutputStepData outputStep, int count) {
    }

    /**
     * Returning false sends all data for a step through a single title and write pass.
     */
    protected boolean shouldSplitEntities() {
        return true;
    }

}
