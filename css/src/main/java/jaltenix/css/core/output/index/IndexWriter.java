package jaltenix.css.core.output.index;

import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.link.DocumentLink;
import jaltenix.css.core.output.document.link.ProcessGroupLink;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the index of a strategy's documents: each process group and step with a link to the document
 * it was written to, then what the instrumentation adds (the summaries). Every document of the set gets
 * the whole index.
 */
public class IndexWriter {
    private final InstrumentationHandler<IOutputInstrumentation> mInstrumentationHandler;
    private final List<IndexEntry> mEntries = new ArrayList<>();

    public IndexWriter(InstrumentationHandler<IOutputInstrumentation> pInstrumentationHandler) {
        mInstrumentationHandler = pInstrumentationHandler;
    }

    public void onIndexStart(IDocIndex pDocument, ModuleStepProcessorInput pInput) {
        pDocument.startIndex();
    }

    public void addProcessGroup(IDocIndex pDocument, ProcessGroup pProcessGroup) {
        addEntry(new TextValue(pProcessGroup.getName(), TextStyle.builder().withBold(true).build(),
                new ProcessGroupLink(pProcessGroup).withExternalReference(pDocument)));
    }

    /**
     * A step repeated in a split continuation keeps its first entry.
     */
    public void addStep(IDocIndex pDocument, ProcessGroupStep pProcessGroupStep) {
        addEntry(new TextValue(pProcessGroupStep.getModuleStep().getName(), TextStyle.builder().withIndentation(1).build(),
                new ProcessGroupStepLink(pProcessGroupStep).withExternalReference(pDocument)));
    }

    public void onIndexEnd(IDocIndex pDocument, ModuleStepProcessorInput pInput) {
        mInstrumentationHandler.notify(inst -> inst.modifyDocIndex(mEntries));
    }

    public void onFinalized(IDocIndex pDocument) {
        pDocument.writeIndex(mEntries);
    }

    private void addEntry(TextValue pValue) {
        DocumentLink link = pValue.getLink();
        if (mEntries.stream().noneMatch(entry -> link.getId().equals(entry.getValue().getLink().getId()))) {
            mEntries.add(new IndexEntry(pValue));
        }
    }
}
