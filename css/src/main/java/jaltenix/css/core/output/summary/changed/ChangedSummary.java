/*
 * Implements a summary whose every hook returns an empty value: a blank title, a blank identifier,
 * a blank no-data message and no data rows, so nothing with content is produced from it.
 */
package jaltenix.css.core.output.summary.changed;

import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;

import java.util.List;

public class ChangedSummary extends OutputSummary {

    @Override
    protected String getNoDataMessage() {
        return "";
    }

    @Override
    protected List<DataRow> getData(ModuleStepProcessorInput pInput) {
        return List.of();
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected String getSummaryId() {
        return "";
    }
}
