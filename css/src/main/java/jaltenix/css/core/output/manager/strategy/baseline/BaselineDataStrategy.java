package jaltenix.css.core.output.manager.strategy.baseline;

import jaltenix.css.core.output.document.xml.XMLOutputDocument;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;

import java.util.List;

/**
 * Writes the baseline data file of one step: a {@value #ROOT_ELEMENT} element holding a
 * {@value #RECORD_ELEMENT} element per top-level record (inside an {@value #ENTITY_ELEMENT} element with the entity's
 * {@value #NAME_ELEMENT} for entity steps). A record holds an element per field, named by the field code, and an
 * element per child record, named by its sub step code, with the same content.
 * <p>
 * CSS1 layout ({@code pCss1}): a field without a value is written as the text {@code null}, as CSS1 baselines hold
 * it, instead of as an empty element. {@code XMLStreamer} reads both back as {@code null}.
 */
public class BaselineDataStrategy extends OutputStrategy<XMLOutputDocument> {
    public static final String ROOT_ELEMENT = "BaselineData";
    public static final String RECORD_ELEMENT = "Record";
    public static final String ENTITY_ELEMENT = "Entity";
    public static final String NAME_ELEMENT = "Name";

    private final boolean mCss1;

    public BaselineDataStrategy(List<? extends OutputRunOption> pRunOptions, boolean pCss1) {
        super(pRunOptions);
        mCss1 = pCss1;
    }

    @Override
    protected void onInitialize(ModuleStepProcessorInput pInput) {
        super.onInitialize(pInput);
        getOutputDocument().startElement(ROOT_ELEMENT);
    }

    @Override
    public List<OutputStepWriteResult> onWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
        return pData.stream().map(data -> {
            boolean entityStep = data.getEntity() != null && !data.getEntity().isDefaultEntity();
            if (entityStep) {
                getOutputDocument().startElement(ENTITY_ELEMENT);
                getOutputDocument().writeElement(NAME_ELEMENT, data.getEntity().getName());
            }
            int[] count = {0};
            requestDataRecordsForWrite(data).forEach(record -> {
                writeRecord(RECORD_ELEMENT, record);
                count[0]++;
            });
            if (entityStep) {
                getOutputDocument().endElement();
            }
            return new OutputStepWriteResult(data, count[0]);
        }).toList();
    }

    private void writeRecord(String pElement, DataRecord pRecord) {
        getOutputDocument().startElement(pElement);
        pRecord.getRecordFieldMap().values().stream().filter(field -> !shouldHideDataRecordField(field))
                .forEach(field -> getOutputDocument().writeElement(field.name(),
                        field.value() == null ? (mCss1 ? "null" : null) : field.getStringValue()));
        if (pRecord.getChildRecords() != null) {
            pRecord.getChildRecords().forEach((step, children) -> children.forEach(child -> writeRecord(step.getCode(), child)));
        }
        getOutputDocument().endElement();
    }
}
