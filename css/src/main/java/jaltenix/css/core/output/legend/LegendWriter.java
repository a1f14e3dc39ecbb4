/*
 * Builds the legend in three stages. The run type is added to the run options group, then the
 * instrumentation adds its fields. The groups are then turned into titled tables, one row per
 * field, and passed to the document.
 */
package jaltenix.css.core.output.legend;

import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a document's legend: the run type, then what the instrumentation adds (run option settings and
 * markers), a row per field.
 */
public class LegendWriter {
    private final IDocLegend mDocument;
    private final InstrumentationHandler<IOutputInstrumentation> mInstrumentationHandler;
    private final OutputConfiguration mConfiguration;
    private final ModuleStepProcessorInput mInput;

    public LegendWriter(IDocLegend pDocument, InstrumentationHandler<IOutputInstrumentation> pInstrumentationHandler,
                        OutputConfiguration pConfiguration, ModuleStepProcessorInput pInput) {
        mDocument = pDocument;
        mInstrumentationHandler = pInstrumentationHandler;
        mConfiguration = pConfiguration;
        mInput = pInput;
    }

    public void write() {
        WriteLegendInput legend = new WriteLegendInput();
        // Added before the instrumentation runs, so Run Type leads its group; a later addField
        // with the same name replaces the value but keeps this first position.
        legend.getRunOptionsGroup().addField("Run Type", new TextValue(mInput.getRunTypeName()));
        mInstrumentationHandler.notify(inst -> inst.modifyDocLegend(legend));

        // A LinkedHashMap keeps the groups in getGroups order, run options before markers.
        Map<TextValue, List<DataRow>> groups = new LinkedHashMap<>();
        legend.getGroups().forEach(group -> groups.put(new TextValue(group.getTitle(), mConfiguration.getDataKeyStyle()),
                group.getFields().entrySet().stream().map(field -> {
                    // Each row's keys serve as column headings, so every row has a Name column
                    // followed by a Value column, both styled as data keys.
                    LinkedHashMap<TextValue, TextValue> row = new LinkedHashMap<>();
                    row.put(new TextValue("Name", mConfiguration.getDataKeyStyle()), new TextValue(field.getKey()));
                    row.put(new TextValue("Value", mConfiguration.getDataKeyStyle()), field.getValue());
                    return new DataRow(row);
                }).toList()));
        mDocument.writeLegend(new TextValue("Legend", mConfiguration.getProcessGroupHeadingStyle()), groups);
    }
}
