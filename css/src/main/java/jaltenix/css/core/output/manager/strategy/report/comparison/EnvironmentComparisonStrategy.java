/*
 * Compares a step's records across data sources. Each node's records become one named source, and
 * DataRecordsMatcher pairs them into matches. Each match then gets the whitespace setting given to
 * this strategy. Subclasses can change how a source is named through getSourceNameFromOutputData.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordsMatcher;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.List;

/**
 * Compares the records of a step across the data sources (environments), one entity at a time.
 */
public class EnvironmentComparisonStrategy extends ComparisonStrategy {
    /**
     * Copy of the flag passed to setExcludeWhitespaceDifference, used on every match that
     * getMatchResults builds; false until it is set.
     */
    private boolean mExcludeWhitespaceDifference;

    public EnvironmentComparisonStrategy(List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }

    @Override
    public ComparisonStrategy setExcludeWhitespaceDifference(boolean pExcludeWhitespaceDifference) {
        // The flag is stored here as well as passed on, so that getMatchResults can give it to
        // matches built later.
        mExcludeWhitespaceDifference = pExcludeWhitespaceDifference;
        return super.setExcludeWhitespaceDifference(pExcludeWhitespaceDifference);
    }

    @Override
    protected String getSourceNameFromOutputData(OutputStepData pOutputStepData) {
        // Naming by data source keeps the records of different environments apart as separate
        // sources.
        return pOutputStepData.getDataSource().getName();
    }

    /**
     * One source per node, named by {@link #getSourceNameFromOutputData}, with its records formatted
     * for display.
     */
    @Override
    protected List<DataRecordMatch> getMatchResults(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pNodeData) {
        // Sources follow node order, so each match lists its records in that same source order.
        List<DataRecordMatch> matches = new DataRecordsMatcher(pNodeData.stream()
                .map(node -> new DataRecordsMatcher.DataRecordSource(getSourceNameFromOutputData(node),
                        requestDataRecordsForWrite(node).toList()))
                .toList()).match();
        // On a match this call also reaches its child matches, so the whole tree shares the flag.
        matches.forEach(match -> match.setExcludeWhitespaceDifference(mExcludeWhitespaceDifference));
        return matches;
    }
}
