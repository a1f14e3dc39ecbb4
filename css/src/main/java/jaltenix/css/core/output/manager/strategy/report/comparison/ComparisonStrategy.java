/*
 * Writes a comparison report for one process group step: a subclass supplies the matched records
 * across sources, and writeComparisonData writes each visible match as rows of per-source values
 * with difference highlighting, recursing into sub-steps. While writing, it adds difference and
 * deficient-record counts into two maps keyed by process group step and module step. The summary
 * instrumentation added in getOutputInstrumentation reads those maps back through
 * getDifferenceInfo and getDeficientInfo. The behavior and whitespace setters affect hiding and
 * counting, so they need to be called before any step is written.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.OutputUtils;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.mapper.PortraitOutputRecordMapper;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.ReportOutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.output.summary.comparison.DeficientRecordSummary;
import jaltenix.css.core.output.summary.comparison.DeficientRecordSummaryInput;
import jaltenix.css.core.output.summary.comparison.DifferenceSummary;
import jaltenix.css.core.output.summary.comparison.DifferenceSummaryInput;
import jaltenix.css.core.output.summary.comparison.IDeficientStats;
import jaltenix.css.core.output.summary.comparison.IDifferenceStats;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public abstract class ComparisonStrategy extends ReportOutputStrategy implements IDifferenceStats, IDeficientStats {
    private static final FlexLogger LOG = FlexLogger.getLogger(ComparisonStrategy.class.getName());

    /**
     * Counts for the same step pair add up across calls. LinkedHashMap keeps the order in which
     * pairs are first seen, and the summary getters return entries in that order.
     */
    private final Map<Pair<ProcessGroupStep, BaseModuleStep>, DifferenceSummaryInput> mDiffSummaryInfo = new LinkedHashMap<>();
    private final Map<Pair<ProcessGroupStep, BaseModuleStep>, DeficientRecordSummaryInput> mDeficientSummaryInfo = new LinkedHashMap<>();
    /**
     * While null, no record or field is hidden by this behavior, so only instrumentation can hide
     * a record.
     */
    private IComparisonBehavior mDifferenceBehavior;

    /**
     * When true, every difference summary gets -1 as its whitespace count instead of a total.
     */
    private boolean mExcludeWhitespaceDifference = false;

    public ComparisonStrategy() {
        super();
    }

    public ComparisonStrategy(List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }

    /**
     * Sets the condition that is used to determine if a found difference should be reported to the
     * output document.
     *
     * @param pDifferenceBehavior a {@link IComparisonBehavior} used to decide which record differences will be
     *                            reported to the output document.
     * @return this instance to allow for method invocation chaining.
     */
    public ComparisonStrategy setDifferenceOptionType(IComparisonBehavior pDifferenceBehavior) {
        mDifferenceBehavior = pDifferenceBehavior;
        return this;
    }

    /**
     * Sets the condition used to determine if records that only have white space differences should be reported as
     * differences or not.
     *
     * @param pExcludeWhitespaceDifference A boolean flag indicating whether white space differences between string
     *                                     record values should be counted as differences or not.
     * @return this instance to allow for method invocation chaining.
     */
    public ComparisonStrategy setExcludeWhitespaceDifference(boolean pExcludeWhitespaceDifference) {
        mExcludeWhitespaceDifference = pExcludeWhitespaceDifference;
        return this;
    }

    @Override
    public List<OutputStepWriteResult> onWriteProcessGroupStep(
            ProcessGroupStep pProcessGroupStep, List<OutputStepData> pNodeData) {
        String methodName = "onWriteProcessGroupStep";

        // If any source is invalid, nothing is compared or written, and each source reports zero
        // records written.
        if (pNodeData.stream().anyMatch(OutputStepData::isInvalid)) {
            LOG.logWarning(methodName, "Skipping comparison data output as 1 or more source is invalid");
            return pNodeData.stream().map(n -> new OutputStepWriteResult(n, 0)).toList();
        }

        // The log line uses only the first node's step and entity, and the entity may be null.
        if (!pNodeData.isEmpty()) {
            OutputStepData node = pNodeData.get(0);
            LOG.logInfo(methodName, "Attempting to compare data records for step: {0} and entity: {1} in sources: {2}",
                    node.getStep().getCode(),
                    Optional.ofNullable(node.getEntity()).map(ModuleEntity::getName).orElse(null),
                    String.join(", ", pNodeData.stream().map(n -> n.getDataSource().getName()).toList()));
        }

        // Writing starts at the top-level step with a default container style; child levels may
        // then add indentation.
        List<DataRecordMatch> matchResults = getMatchResults(pProcessGroupStep, pNodeData);
        List<DataRecordMatch> recordsWritten = writeComparisonData(matchResults, pProcessGroupStep,
                pProcessGroupStep.getModuleStep().getBaseTopLevelStepObject(), ContainerStyle.builder().build());

        return toWriteResults(pNodeData, recordsWritten);
    }

    /**
     * Counts, per source name, how many written matches hold a record from that source. Example:
     * sources A and B with two written matches, the second missing its B record, gives A=2 and
     * B=1. Only the matches returned by the top-level write are counted, not child matches.
     * Collectors.toMap throws if two nodes share a source name.
     */
    protected List<OutputStepWriteResult> toWriteResults(
            List<OutputStepData> pNodeData,
            List<DataRecordMatch> pRecordsWritten
    ) {
        Map<String, Integer> writeCountsByEnvironment = pNodeData.stream()
                .collect(Collectors.toMap(this::getSourceNameFromOutputData, k -> 0));
        pRecordsWritten.forEach(matchRecord -> matchRecord.getMatchResults().forEach(matchRecordSource -> {
            if (matchRecordSource.record() != null) {
                writeCountsByEnvironment.merge(matchRecordSource.source(), 1, Integer::sum);
            }
        }));
        return pNodeData.stream()
                .map(osd -> new OutputStepWriteResult(osd, writeCountsByEnvironment.get(getSourceNameFromOutputData(osd))))
                .toList();
    }

    /**
     * Must return the same names that DataRecordMatchResult.source() carries, or the write counts
     * stay at zero.
     */
    protected abstract String getSourceNameFromOutputData(OutputStepData pOutputStepData);

    protected abstract List<DataRecordMatch> getMatchResults(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pNodeData);

    /**
     * Writes one level of matches and recurses per sub-step, returning only the matches that were
     * not hidden at this level.
     */
    protected List<DataRecordMatch> writeComparisonData(
            List<DataRecordMatch> pResults,
            ProcessGroupStep pProcessGroupStep,
            BaseModuleStep pModuleStep,
            ContainerStyle pContainerStyle) {
        String methodName = "writeComparisonData";
        LOG.logFinestEntering(methodName, pResults, pModuleStep, pContainerStyle);
        // Hidden matches are not written, but the summaries below are built from the unfiltered
        // list, so hidden records still count as differences.
        List<DataRecordMatch> filteredResults =
                pResults.stream().filter(r -> !shouldHideDataCompareRecord(r)).toList();

        // A sub-step title appears only when something follows it; an empty top-level step writes
        // "No Details", and an empty sub-step writes nothing.
        if (pModuleStep instanceof SubBaseModuleStep subStep && !filteredResults.isEmpty()) {
            writeSubStepTitle(subStep, pContainerStyle.getIndentation());
        } else if (filteredResults.isEmpty() && pModuleStep instanceof TopLevelBaseModuleStep) {
            getOutputDocument().writeText(new TextValue("No Details"));
        }

        for (DataRecordMatch compareRecord : filteredResults) {
            getOutputDocument().writeData(toOutputRecord(compareRecord), pContainerStyle);
            getOutputDocument().writeBlankLines(1);

            boolean hasChildRecords = compareRecord.hasChildren();
            BaseModuleStep moduleStep = compareRecord.getBaseModuleStep();
            // Sub-steps are written in their declared order. A sub-step with no child matches
            // still recurses with an empty list, which records a zero summary entry for that pair.
            if (FlexCommonUtils.isNotEmpty(moduleStep.getSubSteps()) && hasChildRecords) {
                ContainerStyle.ContainerStyleBuilder childContainerStyle = ContainerStyle.builder();
                // Without this setting, the child style keeps the builder's default indentation
                // rather than the parent's.
                if (getOutputConfiguration().shouldIndentChildRecords()) {
                    childContainerStyle.withIndentation(pContainerStyle.getIndentation() + 1);
                }
                moduleStep.getSubSteps().forEach(subStep -> writeComparisonData(
                        compareRecord.getChildMatches().getOrDefault(subStep, List.of()),
                        pProcessGroupStep,
                        subStep,
                        childContainerStyle.build()));
            }
            // Three blank lines separate top-level records from one another.
            if (moduleStep instanceof TopLevelBaseModuleStep) {
                getOutputDocument().writeBlankLines(3);
            }
        }

        // Runs after the children are written, so on first use the sub-step summary entries are
        // inserted into the maps before their parent's entry.
        persistComparisonResults(pResults, pProcessGroupStep, pModuleStep);

        LOG.logFinestExiting(methodName);
        return filteredResults;
    }

    private void persistComparisonResults(List<DataRecordMatch> pResults, ProcessGroupStep pProcessGroupStep, BaseModuleStep pModuleStep) {
        String methodName = "persistComparisonResults";
        LOG.logFinestEntering(methodName, pResults, pProcessGroupStep, pModuleStep);

        var diffSummary = mDiffSummaryInfo.computeIfAbsent(Pair.of(pProcessGroupStep, pModuleStep),
                key -> new DifferenceSummaryInput(pProcessGroupStep, pModuleStep));

        // A record counts once when it is not deficient and has at least one difference of any
        // type.
        diffSummary.setNumberOfRecordsWithDifferences(diffSummary.getNumberOfRecordsWithDifferences() +
                                                              pResults.stream()
                                                                      .filter(record -> !record.isRecordDeficient() &&
                                                                              record.hasRecordDifference())
                                                                      .count()
        );

        // Adds the counts of DATA_DIFF fields from non-deficient matches. Example: one match whose
        // field a has a DATA_DIFF count of 2 and field b a WHITESPACE_DIFF count of 1 adds 2 here
        // and 1 to the whitespace total.
        diffSummary.setNumberOfDifferences(diffSummary.getNumberOfDifferences() + pResults.stream()
                .filter(cr -> !cr.isRecordDeficient())
                .mapToLong(cr -> cr
                        .getDiffResults().values().stream()
                        .filter(dr -> DataRecordDiff.FieldDiffType.DATA_DIFF.equals(dr.type()))
                        .mapToInt(DataRecordDiff.FieldDiffResult::count)
                        .sum())
                .sum());

        // When whitespace is excluded, the value is overwritten with -1 on every call instead of
        // being accumulated.
        diffSummary.setNumberOfWhiteSpaceDifferences(
                mExcludeWhitespaceDifference
                        ? -1L
                        : diffSummary.getNumberOfWhiteSpaceDifferences() +
                        pResults.stream()
                                .filter(cr -> !cr.isRecordDeficient())
                                .mapToLong(cr -> cr
                                        .getDiffResults().values().stream()
                                        .filter(dr -> DataRecordDiff.FieldDiffType.WHITESPACE_DIFF.equals(dr.type()))
                                        .mapToInt(DataRecordDiff.FieldDiffResult::count)
                                        .sum())
                                .sum());

        var deficientSummary = mDeficientSummaryInfo.computeIfAbsent(Pair.of(pProcessGroupStep, pModuleStep),
                key -> new DeficientRecordSummaryInput(pProcessGroupStep, pModuleStep));

        // For each deficient match, every source without a record gets one more deficient record,
        // and sources that have one are still incremented by zero.
        pResults.stream().filter(DataRecordMatch::isRecordDeficient)
                .forEach(record -> record.getMatchResults()
                        .forEach(result -> deficientSummary.incrementNumberOfDeficientRecords(result.source(),
                                result.record() == null ? 1L : 0L)));

        LOG.logFinestExiting(methodName);
    }

    /**
     * Builds the rows for one match by mapping the primary source's record and filling each field,
     * through a callback, with one key/value pair per source.
     */
    private List<DataRow> toOutputRecord(final DataRecordMatch pCompareRecord) {
        String methodName = "toOutputRecord";
        LOG.logFinestEntering(methodName, pCompareRecord);
        // Per-source record styles; a source with no record gets no styles. toMap throws if two
        // results share a source name.
        Map<String, List<TextStyle>> sourceValueTextStyles = pCompareRecord.getMatchResults().stream()
                .collect(Collectors.toMap(DataRecordMatch.DataRecordMatchResult::source,
                        r -> r.record() != null
                                ? getDataRecordValueStyle(r.record())
                                : List.of()));

        Map<String, DataRecordDiff.FieldDiffResult> diffResults = pCompareRecord.getDiffResults();

        DataRecordMatch.DataRecordMatchResult primarySourceRecord = pCompareRecord.getPrimarySourceResult();
        // The column width depends on how many sources are shown side by side.
        final int width = OutputUtils.getMultiValueColumnWidth(pCompareRecord.getMatchResults().size());
        List<DataRow> outputRecord = new PortraitOutputRecordMapper(getOutputConfiguration())
                .map(primarySourceRecord.record(), pCompareRecord.getBaseModuleStep(), recordField -> {
                    Map<String, DataRecord.DataRecordField> sourceFields = pCompareRecord.getSourceFields(recordField.name());
                    // A field is dropped when every source's value is hidden, or when the behavior
                    // hides it because of its difference result.
                    if (sourceFields.values().stream().allMatch(this::shouldHideDataRecordField)) {
                        return List.of();
                    }

                    DataRecordDiff.FieldDiffResult fieldDiff = diffResults.get(recordField.name());
                    if (shouldHideDataCompareRecordField(recordField.getFieldDef(), fieldDiff)) {
                        return List.of();
                    }
                    // A missing source field shows as an empty string. Styles are applied in
                    // order: the source record's style, then the width, then the difference
                    // highlight.
                    return sourceFields
                            .entrySet().stream()
                            .map(entry -> Pair.of(
                                    new TextValue(entry.getKey(), mOutputConfiguration.getDataKeyStyle()),
                                    new TextValue(entry.getValue() != null ? entry.getValue().getStringValue() : "")
                                            .withStyles(sourceValueTextStyles.get(entry.getKey()))
                                            .withStyle(TextStyle.builder()
                                                    .withWidth(width)
                                                    .build())
                                            .withStyle(getDiffTextStyle(fieldDiff))))
                            .toList();
                });
        LOG.logFinestExiting(methodName);
        return outputRecord;
    }

    /**
     * Returns null when the field has no recorded difference; otherwise it returns the configured
     * style for whitespace or data differences.
     */
    protected TextStyle getDiffTextStyle(@Nullable DataRecordDiff.FieldDiffResult pFieldDiff) {
        if (pFieldDiff == null) {
            return null;
        }
        return switch (pFieldDiff.type()) {
            case WHITESPACE_DIFF -> getOutputConfiguration().getWhitespaceDifferenceStyle();
            case DATA_DIFF -> getOutputConfiguration().getDifferenceFoundStyle();
        };
    }

    @Override
    public List<IOutputInstrumentation> getOutputInstrumentation() {
        // Adds the two summaries, which read counts back from this strategy. It also adds an
        // anonymous instrumentation that only puts the two difference markers into the legend;
        // that one ignores the document and configuration setters because it reads the outer
        // strategy's configuration.
        List<IOutputInstrumentation> instrumentation =
                new ArrayList<>(super.getOutputInstrumentation());
        instrumentation.add(new DifferenceSummary(this));
        instrumentation.add(new DeficientRecordSummary(this));
        instrumentation.add(new IOutputInstrumentation() {
            private static final long serialVersionUID = 6754677663057880271L;

            @Override
            public void setOutputDocument(IOutputDocument pOutputDocument) {
            }

            @Override
            public void setOutputConfiguration(OutputConfiguration pOutputConfiguration) {
            }

            @Override
            public void modifyDocLegend(WriteLegendInput pLegend) {
                pLegend.getMarkersGroup().addField("Difference Found",
                        new TextValue("", ComparisonStrategy.this.getOutputConfiguration().getDifferenceFoundStyle()));
                pLegend.getMarkersGroup().addField("Whitespace Difference",
                        new TextValue("", ComparisonStrategy.this.getOutputConfiguration().getWhitespaceDifferenceStyle()));
            }
        });
        return instrumentation;
    }

    @Override
    public List<DifferenceSummaryInput> getDifferenceInfo() {
        // Each call returns a new list, but the summary inputs in it are the same objects that
        // keep accumulating counts.
        return new ArrayList<>(mDiffSummaryInfo.values());
    }

    @Override
    public List<DeficientRecordSummaryInput> getDeficientInfo() {
        return new ArrayList<>(mDeficientSummaryInfo.values());
    }

    protected boolean shouldHideDataCompareRecord(DataRecordMatch pCompareDataRecord) {
        // A hide vote from instrumentation wins before the difference behavior is consulted.
        boolean instrumentationHide = mInstrumentationHandler.run(inst -> inst.shouldHideDataCompareRecord(pCompareDataRecord), hide -> hide);

        if (instrumentationHide) {
            return true;
        }

        if (mDifferenceBehavior == null) {
            return false;
        }
        return mDifferenceBehavior.shouldHideRecord(pCompareDataRecord);
    }

    /**
     * Only the difference behavior hides fields; instrumentation is not asked.
     */
    protected boolean shouldHideDataCompareRecordField(ModuleStepField pFieldDef, DataRecordDiff.FieldDiffResult pFieldDiff) {
        if (mDifferenceBehavior == null) {
            return false;
        }

        return mDifferenceBehavior.shouldHideRecordField(pFieldDef, pFieldDiff);
    }


}
