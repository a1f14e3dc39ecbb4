/*
 * Collects the filters applied to each step while the document is written and reports them in two
 * places: inline under each step title and as a closing table. The step-title hook gathers a
 * step's filters, appends them to the shared list and writes them below the title. getData later
 * turns that list into table rows. Because the table reads only what the hook has gathered, rows
 * exist only for steps whose titles were written before getData runs.
 */
package jaltenix.css.core.output.summary.filter;

import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class FilterSummary extends OutputSummary {
    private static final long serialVersionUID = -7897908166070223096L;

    /**
     * Holds the filters from every step, in the order their titles were written; the table rows
     * come only from this list.
     */
    private final List<FilterSummaryInput> mAllFilters = new ArrayList<>();

    @Override
    public void afterDocWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep,
        List<OutputStepData> pEnvData) {
        super.beforeDocWriteProcessGroupStep(pProcessGroupStep, pEnvData);

        List<FilterSummaryInput> filters = toStepFilters(pProcessGroupStep).toList();
        // A step with no field filters, no parent-only flag and no enabled overrides writes
        // nothing under its title and adds nothing to the table.
        if (FlexCommonUtils.isNotEmpty(filters)) {
            mAllFilters.addAll(filters);

            getOutputDocument()
                .writeText(new TextValue("Filters Applied To Step", TextStyle.builder().withBold(true).build()));
            StringBuilder filterDetails = new StringBuilder();
            // Each filter description goes on its own line, and the preserve-whitespace style
            // keeps those line breaks in the output.
            filters.forEach(filter -> filterDetails.append(filter.getFilterDetails()).append("\n"));

            getOutputDocument().writeText(
                new TextValue(filterDetails.toString(), TextStyle.builder().withPreserveWhitespace(true).build()));
        }
    }

    @Override
    protected String getNoDataMessage() {
        return "No Filters Applied";
    }

    @Override
    protected List<DataRow> getData(ModuleStepProcessorInput pInput) {
        // Each row uses the module step's name for the linked step cell and the same description
        // text that was written inline.
        return mAllFilters.stream().map(filter -> {
            LinkedHashMap<TextValue, TextValue> data = new LinkedHashMap<>();
            data.put(getHeadingTextValue("Step"),
                new TextValue(filter.getStep().getModuleStep().getName(), new ProcessGroupStepLink(filter.getStep())));
            data.put(getHeadingTextValue("Filter Details"), new TextValue(filter.getFilterDetails()));
            return new DataRow(data);
        }).toList();
    }

    @Override
    protected String getTitle() {
        return "Filter Summary";
    }

    @Override
    protected String getSummaryId() {
        return "Filter-Summary";
    }

    /**
     * Joins three sources in order: first, one entry per field filter across all filter groups;
     * second, a note when only parent records are shown; third, one entry per run option override
     * whose value is true. Overrides mapped to false are skipped.
     */
    private Stream<FilterSummaryInput> toStepFilters(ProcessGroupStep step) {
        return Stream.concat(
            step.getStepFilters().values().stream()
                .flatMap(stepFilters -> stepFilters.getStepFilters().stream()
                    .map(stepFilter -> new FilterSummaryInput(step,
                        toFilterString(stepFilter, step.getModuleStep())))),
            Stream.concat(step.isParentRecordOnly() ? Stream.of(new FilterSummaryInput(step, "Only Parent Records Shown")) : Stream.empty(),
                FlexCommonUtils.isNotEmpty(step.getRunOptionOverridesMap())
                    ? step.getRunOptionOverridesMap().entrySet().stream().filter(Map.Entry::getValue)
                    .map(overrideEntry -> new FilterSummaryInput(step, String.format("Step overrides %s setting for run", overrideEntry.getKey().getDisplayName()))) :
                    Stream.empty())
        );
    }

    /**
     * Formats a filter as the field, the condition and the comma-joined values. If the field code
     * is not in the top-level step object's field map, the raw code is used instead, so code F
     * with condition C and values a and b gives "F: C a, b".
     */
    private String toFilterString(StepFieldFilterValue pFilterValue, ModuleStep pModuleStep) {
        Map<String, ModuleStepField> fieldMap = pModuleStep.getBaseTopLevelStepObject().getFieldMap();
        return String.format("%s: %s %s",
            Optional.ofNullable(fieldMap.get(pFilterValue.getFieldCode())).map(def -> def.getName())
                .orElse(pFilterValue.getFieldCode()), pFilterValue.getConditionType().getDisplayName(),
            String.join(", ", pFilterValue.getValues()));
    }
}
