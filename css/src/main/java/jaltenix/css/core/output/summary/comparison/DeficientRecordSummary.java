/*
 * Builds the deficient-record table from the per-step statistics held by the injected stats
 * object. Each step with a positive deficient count for at least one data source becomes one row:
 * a linked step title followed by one count column per source. When no step qualifies, the
 * returned row list is empty.
 */
package jaltenix.css.core.output.summary.comparison;

import jaltenix.css.core.output.OutputUtils;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;

import java.util.LinkedHashMap;
import java.util.List;

public class DeficientRecordSummary extends OutputSummary {
    private final IDeficientStats mDeficientStats;

    public DeficientRecordSummary(IDeficientStats pDeficientStats) {
        mDeficientStats = pDeficientStats;
    }

    @Override
    protected String getNoDataMessage() {
        return "No Deficient Records Found";
    }

    @Override
    protected List<DataRow> getData(ModuleStepProcessorInput pInput) {
        List<DeficientRecordSummaryInput> results = mDeficientStats.getDeficientInfo();

        // Count columns share a width derived from the number of data sources in the input, so the
        // width depends on how many sources are being compared.
        TextStyle valueStyle = TextStyle.from(getOutputConfiguration().getDataValueStyle())
            .withWidth(OutputUtils.getMultiValueColumnWidth(pInput.getDataSources().size())).build();

        // A step is kept if any source count is above zero. For example, counts {A=0, B=0} drop
        // the step, while {A=0, B=2} keep it and show both columns, including the zero.
        return results.stream().filter(r -> r.getNumberOfDeficientRecords().values().stream().anyMatch(l -> l > 0))
            .map(diff -> {
                LinkedHashMap<TextValue, TextValue> row = new LinkedHashMap<>();

                row.put(getHeadingTextValue("Step"),
                    new TextValue(diff.getStepTitle(), new ProcessGroupStepLink(diff.getStep())));

                // Source columns follow the iteration order of the count map, and each source name
                // becomes its own heading.
                diff.getNumberOfDeficientRecords()
                    .forEach(
                        (source, count) -> row.put(getHeadingTextValue(source), new TextValue(count, valueStyle)));

                return new DataRow(row);
            }).toList();
    }

    @Override
    protected String getTitle() {
        return "Deficient Record Summary";
    }

    @Override
    protected String getSummaryId() {
        return "Deficient-Record-Summary";
    }
}
