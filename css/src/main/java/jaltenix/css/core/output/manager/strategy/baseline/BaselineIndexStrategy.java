/*
 * Gathers a record count for each step as the steps are written, and writes nothing to the file
 * until the document is finalized. Only then is the whole index written as one root element. Steps
 * are keyed by module and step code, so a step seen more than once becomes a single entry with the
 * counts added up. Steps with no data still get an entry.
 */
package jaltenix.css.core.output.manager.strategy.baseline;

import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.output.document.xml.XMLOutputDocument;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.core.util.BaselineFilename;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the baseline index: a {@value #ROOT_ELEMENT} element with an {@value #ENTRY_ELEMENT} per step (its name,
 * data file and record count, the records of all its entities added up), in the order the steps were written. The
 * index's own name is the module code that names the data files.
 */
public class BaselineIndexStrategy extends OutputStrategy<XMLOutputDocument> {
    public static final String ROOT_ELEMENT = "BaselineIndex";
    public static final String ENTRY_ELEMENT = "Step";

    /**
     * Keeps the step from its first occurrence, so the written name and codes are those of that
     * step.
     */
    private record Entry(ModuleStep step, int count) {
    }

    /**
     * A LinkedHashMap keeps entries in the order each step was first counted.
     */
    private final Map<String, Entry> mEntries = new LinkedHashMap<>();

    public BaselineIndexStrategy(List<? extends OutputRunOption> pRunOptions) {
        super(pRunOptions);
    }

    @Override
    public List<OutputStepWriteResult> onWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
        // Counts the filtered records in the step data and writes no XML here, so each result's
        // count is what the index records.
        List<OutputStepWriteResult> results = pData.stream().map(data -> new OutputStepWriteResult(data, data.getFilteredRecordCount())).toList();
        addCount(pProcessGroupStep.getModuleStep(), results.stream().mapToInt(OutputStepWriteResult::count).sum());
        return results;
    }

    @Override
    public void onEmptyProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pNodeData) {
        // An empty step still gets an entry, with a count of 0.
        addCount(pProcessGroupStep.getModuleStep(), 0);
    }

    private void addCount(ModuleStep pStep, int pCount) {
        // Example: a step counted first with 3 records and then with 5 merges into one entry with
        // a count of 8.
        mEntries.merge(pStep.getModuleCode() + "|" + pStep.getCode(), new Entry(pStep, pCount),
                (first, next) -> new Entry(first.step(), first.count() + next.count()));
    }

    @Override
    protected void finalizeDocument(ModuleStepProcessorInput pInput) {
        XMLOutputDocument doc = getOutputDocument();
        // The root element is written only now, because the entries are complete only after every
        // step.
        doc.startElement(ROOT_ELEMENT);
        mEntries.values().forEach(entry -> {
            ModuleStep step = entry.step();
            doc.startElement(ENTRY_ELEMENT);
            doc.writeElement("Module", step.getModuleCode());
            doc.writeElement("Code", step.getCode());
            doc.writeElement("Name", step.getName());
            // The file name is derived from the same set name and step, plus the set's extension.
            doc.writeElement("DataFile", new BaselineFilename(mOutputDocumentSet.getName(), step).getName() + "."
                    + mOutputDocumentSet.getOutputDocumentType().getExtension());
            doc.writeElement("RecordCount", String.valueOf(entry.count()));
            doc.endElement();
        });
        // The index body is written before the inherited finalization runs.
        super.finalizeDocument(pInput);
    }
}
