/*
 * Builds the difference table from the per-step statistics in the injected stats object. Each step
 * with any differences, or any records with differences, becomes one row: a linked step title,
 * then three count columns for records with differences, number of differences and whitespace
 * differences. Steps where both main counts are zero are left out, so a run with no differences
 * yields an empty row list.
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

public class DifferenceSummary extends OutputSummary {
    private static final long serialVersionUID = -4938749931901044146L;
    private final IDifferenceStats mDifferenceStats;

    public DifferenceSummary(IDifferenceStats pDifferenceStats) {
        mDifferenceStats = pDifferenceStats;
    }

    @Override
    protected String getNoDataMessage() {
        return "No Differences Found";
    }

    @Override
    protected List<DataRow> getData(ModuleStepProcessorInput pInput) {
        List<DifferenceSummaryInput> results = mDifferenceStats.getDifferenceInfo();
        // The width is fixed for three value columns, matching the three counts put in each row
        // below, and does not depend on how many data sources exist.
        TextStyle valueStyle = TextStyle.from(getOutputConfiguration().getDataValueStyle())
            .withWidth(OutputUtils.getMultiValueColumnWidth(3)).build();

        return results.stream()
            .filter(r -> r.getNumberOfDifferences() > 0 || r.getNumberOfRecordsWithDifferences() > 0).map(diff -> {
                LinkedHashMap<TextValue, TextValue> row = new LinkedHashMap<>();

                row.put(getHeadingTextValue("Step"),
                    new TextValue(diff.getStepTitle(), new ProcessGroupStepLink(diff.getStep())));

                row.put(getHeadingTextValue("Records With Differences"),
                    new TextValue(diff.getNumberOfRecordsWithDifferences(), valueStyle));
                row.put(getHeadingTextValue("Number of Differences"),
                    new TextValue(diff.getNumberOfDifferences(), valueStyle));
                // A negative whitespace count is shown as N/A instead of a number, so -1 renders
                // as N/A while 0 renders as 0.
                row.put(getHeadingTextValue("Number of Whitespace Differences"),
                    new TextValue(
                        (diff.getNumberOfWhiteSpaceDifferences() >= 0) ? diff.getNumberOfWhiteSpaceDifferences()
                            : "N/A",
                        valueStyle));

                return new DataRow(row);
            }).toList();
    }

    @Override
    protected String getTitle() {
        return "Difference Summary";
    }

    @Override
    protected String getSummaryId() {
        return "Difference-Summary";
    }
}
