/*
 * Turns the base strategy into a report writer: each new document gets a title, legend and index
 * start where it supports them, groups and steps get headings or sections plus index entries,
 * critical step messages precede step bodies, and empty steps get a placeholder line. Four summary
 * instrumentation objects are added, records are display-formatted as they stream, and split
 * documents are linked both ways with the running step title repeated. Capabilities are detected
 * per document through the interfaces it implements.
 */
package jaltenix.css.core.output.manager.strategy.report;

import jaltenix.css.core.metadata.pojo.ModuleStepHeading;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSectioned;
import jaltenix.css.core.output.document.interfaces.IDocTitle;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.link.DocumentLink;
import jaltenix.css.core.output.document.link.ProcessGroupLink;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.index.IDocIndex;
import jaltenix.css.core.output.index.IndexWriter;
import jaltenix.css.core.output.legend.IDocLegend;
import jaltenix.css.core.output.legend.LegendWriter;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.summary.filter.FilterSummary;
import jaltenix.css.core.output.summary.message.ErrorSummary;
import jaltenix.css.core.output.summary.message.WarningSummary;
import jaltenix.css.core.output.summary.run.RunSummary;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * This strategy is a parent for all strategies that write the data to reporting type documents
 * IE pdf, html, doc, etc.
 */
public abstract class ReportOutputStrategy extends OutputStrategy<IPresentationalDoc> {
    private static final FlexLogger LOG = FlexLogger.getLogger(ReportOutputStrategy.class.getName());

    /**
     * Created in setup, after the instrumentation handler exists, and shared by every document the
     * strategy creates.
     */
    private IndexWriter mIndexWriter;

    public ReportOutputStrategy() {
    }

    public ReportOutputStrategy(List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }

    @Override
    public void setup(OutputDocumentSet<IPresentationalDoc> pDocumentSet, OutputConfiguration pConfiguration) {
        super.setup(pDocumentSet, pConfiguration);
        mIndexWriter = new IndexWriter(getInstrumentationHandler());
    }

    /**
     * Runs for the first document and for every split document, each getting its own title, legend
     * and index start; mInput is already set because onInitialize stores it before calling here.
     */
    @Override
    protected void initializeDocument() {
        super.initializeDocument();
        if (getOutputDocument() instanceof IDocTitle titleDoc) {
            titleDoc.writeDocumentTitle(new TextValue(getOutputTitle(), mOutputConfiguration.getDocumentTitleStyle()));
        }
        if (getOutputDocument() instanceof IDocLegend legendDoc) {
            new LegendWriter(legendDoc, getInstrumentationHandler(), getOutputConfiguration(), mInput).write();
        }
        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.onIndexStart(indexDoc, mInput);
        }
    }

    /**
     * The fallback needs at least one process group whose first step has a module step; otherwise
     * the list access or the null module step throws.
     */
    protected String getOutputTitle() {
        if (mOutputConfiguration.getOutputTitle() != null) {
            return mOutputConfiguration.getOutputTitle();
        } else {
            // Falls back to the base module of the first step of the first process group.
            return mInput.getProcessGroups().get(0).getProcessGroupSteps().get(0).getModuleStep().getBaseModule();
        }
    }

    /**
     * Sectioned documents open a section; others get a plain heading carrying the group's internal
     * reference as its id.
     */
    @Override
    protected void onProcessGroupStart(ProcessGroup pProcessGroup) {
        super.onProcessGroupStart(pProcessGroup);
        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.addProcessGroup(indexDoc, pProcessGroup);
        }
        if (getOutputDocument() instanceof IDocSectioned sectionedDoc) {
            writeSectionTitle(pProcessGroup, sectionedDoc);
        } else {
            getOutputDocument().writeText(new TextValue(pProcessGroup.getName(),
                    getOutputConfiguration().getProcessGroupHeadingStyle())
                    .withId(ProcessGroupLink.getProcessGroupInternalRef(pProcessGroup)));
        }
    }

    /**
     * Formatting is chained after the split check, so each record is formatted only when pulled,
     * and the same record object is passed on once format has run.
     */
    @Override
    protected Stream<DataRecord> requestDataRecordsForWrite(OutputStepData pData) {
        Stream<DataRecord> recordStream = super.requestDataRecordsForWrite(pData);
        recordStream = recordStream.map(record -> {
            new DataRecordDisplayFormatter(record, getOutputConfiguration(), pData.getDataSource()).format();
            return record;
        });
        return recordStream;
    }

    /**
     * Also called with an empty list after a document split: a sectioned document then gets no
     * heading, since the entity check fails, while other documents repeat the module step name.
     * Each call also adds the step to the current document's index.
     */
    @Override
    public void onWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
        super.onWriteProcessGroupStepTitle(pProcessGroupStep, pData);
        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.addStep(indexDoc, pProcessGroupStep);
        }
        if (getOutputDocument() instanceof IDocSectioned) {
            if (isValidTitleForSectionedDoc(pData)) {
                getOutputDocument().writeText(new TextValue(pData.get(0).getEntity().getName(),
                        getOutputConfiguration().getProcessGroupStepHeadingStyle())
                        .withId(ProcessGroupStepLink.getProcessGroupStepInternalRef(pProcessGroupStep)));
            }
        } else {
            getOutputDocument().writeText(new TextValue(pProcessGroupStep.getModuleStep().getName(),
                    getOutputConfiguration().getProcessGroupStepHeadingStyle())
                    .withId(ProcessGroupStepLink.getProcessGroupStepInternalRef(pProcessGroupStep)));
        }
    }

    /**
     * Only critical messages from all items are written, one line each as type and description, so
     * type T with description D prints as "T: D", before the step body.
     */
    @Override
    protected void beforeWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
        super.beforeWriteProcessGroupStep(pProcessGroupStep, pData);
        List<String> stepMessages = pData.stream()
                .flatMap(n -> n.getMessages().stream())
                .filter(ModuleStepMessage::isCritical)
                .map(m -> String.format("%s: %s", m.getMessageType(), m.getDescription()))
                .toList();
        stepMessages.forEach(msg -> getOutputDocument().writeText(new TextValue(msg)));
    }

    /**
     * More than one step opens a section named after the group; exactly one uses that step's label
     * from getSectionText instead; a group with no steps opens no section.
     */
    protected void writeSectionTitle(ProcessGroup pProcessGroup, IDocSectioned pSectionedDoc) {
        if (pProcessGroup.getProcessGroupSteps().size() > 1) {
            pSectionedDoc.startSection(new TextValue(pProcessGroup.getName(),
                    getOutputConfiguration().getProcessGroupHeadingStyle())
                    .withId(ProcessGroupLink.getProcessGroupInternalRef(pProcessGroup)));
        } else if (pProcessGroup.getProcessGroupSteps().size() == 1) {
            pSectionedDoc.startSection(getSectionText(pProcessGroup.getProcessGroupSteps().get(0)));
        }
    }

    /**
     * An entity heading is written only for the first item's entity, and only when it exists, is
     * not the default entity and entities are being split, since otherwise the group holds every
     * entity's data.
     */
    private boolean isValidTitleForSectionedDoc(List<OutputStepData> pData) {
        return !pData.isEmpty() && pData.get(0).getEntity() != null && !pData.get(0).getEntity().isDefaultEntity() && shouldSplitEntities();
    }

    @Override
    public void onEmptyProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pNodeData) {
        super.onEmptyProcessGroupStep(pProcessGroupStep, pNodeData);
        getOutputDocument().writeText(new TextValue("No Details"));
    }

    /**
     * Adds reporting specific instrumentation and creates the necessary instrumentation objects.
     */
    @Override
    public List<IOutputInstrumentation> getOutputInstrumentation() {
        // The base list is a fresh ArrayList, so it can be extended; new summary objects are made
        // on each call.
        List<IOutputInstrumentation> instrumentation = super.getOutputInstrumentation();
        instrumentation.addAll(List.of(new RunSummary(),
                new FilterSummary(),
                new WarningSummary(),
                new ErrorSummary()));
        return instrumentation;
    }

    /**
     * The index is closed before the base class finalizes the document. Documents replaced during
     * a split are finalized directly by the base class and do not pass through here.
     */
    @Override
    protected void finalizeDocument(ModuleStepProcessorInput pInput) {
        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.onIndexEnd(indexDoc, pInput);
        }
        super.finalizeDocument(pInput);
    }

    /**
     * After the last document is finalized, every index document in the set, including earlier
     * split ones, gets its final index pass.
     */
    @Override
    protected void onFinalize(ModuleStepProcessorInput pInput) {
        super.onFinalize(pInput);
        mOutputDocumentSet.getDocuments().forEach(doc -> {
            if (doc instanceof IDocIndex indexDoc) {
                mIndexWriter.onFinalized(indexDoc);
            }
        });
    }

    /**
     * Instrumentation styles come first and the record styles are appended after, the reverse of
     * the order in getDataRecordValueStyle.
     */
    protected List<TextStyle> getDataRecordFieldValueStyle(DataRecord.DataRecordField pRecordField, List<TextStyle> pDataRecordStyles) {
        List<TextStyle> recordFieldValuesStyles = new ArrayList<>();
        mInstrumentationHandler.notify(inst -> {
            TextStyle instTextStyle = inst.getRecordFieldValueStyle(pRecordField);
            if (instTextStyle != null) {
                recordFieldValuesStyles.add(instTextStyle);
            }
        });
        recordFieldValuesStyles.addAll(pDataRecordStyles);
        return recordFieldValuesStyles;
    }

    /**
     * A null sub-step writes nothing. The heading text wins over the sub-step name, and when a
     * heading exists its bold and underline flags override the configured sub-step style before
     * the indentation is applied.
     */
    protected void writeSubStepTitle(SubBaseModuleStep pSubStep, int pIndentation) {
        if (pSubStep == null) {
            return;
        }
        ModuleStepHeading heading = pSubStep.getStepHeading();
        String title = Optional.ofNullable(heading).map(ModuleStepHeading::getText).orElse(pSubStep.getName());
        TextStyle.TextStyleBuilder styleBuilder = TextStyle.from(getOutputConfiguration().getProcessGroupSubStepHeadingStyle());
        if (heading != null) {
            styleBuilder.withBold(heading.isBold()).withUnderline(heading.isUnderline());
        }
        getOutputDocument().writeText(new TextValue(title, styleBuilder.withIndentation(pIndentation).build()));
    }

    /**
     * By this point the next document is already current, so the repeated step title lands at the
     * top of the new document while the links join the two both ways.
     */
    @Override
    public void onRequestNewDocument(IPresentationalDoc pCurrentDoc, IPresentationalDoc pNextDoc) {
        super.onRequestNewDocument(pCurrentDoc, pNextDoc);
        pCurrentDoc.writeText(new TextValue("Next Document",
                        new DocumentLink(null, pNextDoc)));
        pNextDoc.writeText(new TextValue("Previous Document",
                        new DocumentLink(null, pCurrentDoc)));
        onWriteProcessGroupStepTitle(getCurrentProcessGroupStep(), List.of());
    }
}
