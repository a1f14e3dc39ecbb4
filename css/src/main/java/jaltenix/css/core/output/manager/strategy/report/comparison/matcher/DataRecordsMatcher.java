/*
 * Pairs records from several named sources into DataRecordMatch results and repeats the pairing
 * recursively for each record's child records under every sub-step. match takes the sources in
 * order as reference, and for each reference record narrows every later source through a fixed
 * chain of key and range matchers. The chosen record is removed from its source so it cannot be
 * paired twice. Results build up in mRecordMatches, which subclasses share, and the sources'
 * record lists are used up along the way.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.AlternateRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.CharRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.DateRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.IDataRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.NumRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.PrimaryRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.SecondaryRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.TertiaryRecordMatcher;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public class DataRecordsMatcher
{
    private static final FlexLogger LOG = FlexLogger.getLogger(DataRecordsMatcher.class.getName());

    public record DataRecordSource(String name, List<DataRecord> records)
    {
        public DataRecordSource(String name, List<DataRecord> records)
        {
            this.name = name;
            // The list is copied and null becomes empty, so matching removes records from this
            // copy and never from the caller's list.
            this.records = new ArrayList<>(records != null ? records : Collections.emptyList());
        }
    }

    private List<DataRecordSource> mInputRecordSources = new ArrayList<>();
    /**
     * Keyed by the reference record and kept in insertion order, so results come out in the order
     * the reference records were processed.
     */
    protected final Map<DataRecord, DataRecordMatch> mRecordMatches = new LinkedHashMap<>();

    public DataRecordsMatcher(List<DataRecordSource> pRecordSources)
    {
        mInputRecordSources = pRecordSources;
    }

    /**
     * Invokes all registered matchers and returns all record match results.
     *
     * @return All record match results.
     */
    public List<DataRecordMatch> match()
    {
        final String methodName = "match";
        LOG.logFinestEntering(methodName);

        // Only the list is copied; the DataRecordSource objects and their record lists are shared,
        // so removals below are visible through mInputRecordSources.
        List<DataRecordSource> workingSources = new ArrayList<>(mInputRecordSources);

        // With at most one record per source, no matcher runs and the single records are paired as
        // they are. Example: A=[a1], B=[], C=[c1] gives one match A→a1, B→null, C→c1 keyed by a1;
        // if every source is empty, no match is made.
        if (workingSources.stream().allMatch(ws -> ws.records().size() <= 1))
        {
            // Only 1 record per source => simple case
            DataRecordSource firstSourceWithARecord = workingSources.stream()
                                                                    .filter(ws -> !ws.records().isEmpty())
                                                                    .findFirst()
                                                                    .orElse(null);
            if (firstSourceWithARecord != null)
            {
                DataRecordMatch recordMatch = createDefaultRecordMatch();
                workingSources.forEach(ws -> recordMatch.putResult(ws.name(), ws.records().isEmpty() ? null : ws.records().get(0)));

                DataRecord firstRecord = firstSourceWithARecord.records().get(0);
                findAndAddChildMatches(firstRecord, recordMatch);

                this.mRecordMatches.put(firstRecord, recordMatch);

                workingSources.clear();
            }
        }
        else
        {
            // Each round removes one source as reference, and claimed records are already gone
            // from later sources. Example: A=[a1,a2], B=[b1], C=[c1], where only a1 and b1 match:
            // round A gives a1→b1 and a2 alone, round B finds B empty, and round C makes a match
            // holding only c1.
            while (!workingSources.isEmpty())
            {
                // Take the first source as the reference to match the other sources against
                final DataRecordSource primarySource = workingSources.remove(0);
                compareSources(primarySource, workingSources);
            }
        }

        List<DataRecordMatch> results = new ArrayList<>(mRecordMatches.values());
        LOG.logFinestExiting(methodName);
        return results;
    }

    protected void compareSources(DataRecordSource pPrimarySource, List<DataRecordSource> pOtherSources)
    {
        pPrimarySource.records().forEach(record -> {
            DataRecordMatch recordResult = mRecordMatches.computeIfAbsent(record, (r) -> createDefaultRecordMatch());
            recordResult.putResult(pPrimarySource.name(), record);
            // Every other source gets an entry, null when nothing matched, and each hit is removed
            // before the next reference record is tried, so pairing is first come, first served.
            pOtherSources.forEach(otherSource -> {
                Pair<String, DataRecord> resultPair = getMatchingRecordFromOtherSource(record, otherSource);
                recordResult.putResult(resultPair.getLeft(), resultPair.getRight());
            });

            findAndAddChildMatches(record, recordResult);
        });

        // Cleared after the loop rather than inside it, since changing the list while forEach
        // walks it would fail.
        pPrimarySource.records().clear();
    }

    /**
     * Finds the record in the given source that matches the given record and removes it from that source.
     *
     * @param pRecord Record to match on.
     * @param pSource The source data to search in for a matching record.
     * @return Pair of the source name and the matching record, or null as the record if none was found.
     */
    protected Pair<String, DataRecord> getMatchingRecordFromOtherSource(DataRecord pRecord, DataRecordSource pSource)
    {
        return Pair.of(pSource.name(), findAndRemoveMatchingRecordInSource(pRecord, pSource));
    }

    /**
     * Returns a matching record;
     * Otherwise, null. This method will remove the matching record from the source after a match
     * is found
     *
     * @param pRecordToMatch The record to match.
     * @param pOtherSource   The source whose records are filtered against and matched to.
     * @return null if no match found in the source.
     */
    @Nullable
    protected DataRecord findAndRemoveMatchingRecordInSource(DataRecord pRecordToMatch, DataRecordSource pOtherSource)
    {
        final String methodName = "findAndRemoveMatchingRecordInSource";
        LOG.logFinestEntering(methodName, pRecordToMatch, pOtherSource);
        List<DataRecord> otherRecords = new ArrayList<>(pOtherSource.records());
        List<IDataRecordMatcher> matchers = getMatchers();
        boolean hasMatch = false;
        // Each matcher filters the survivors of the one before, and the loop stops as soon as
        // exactly one remains. If every matcher runs and several remain, the first in source order
        // is taken below. Example: five candidates, the first matcher leaves two, nothing narrows
        // further, and the earlier of the two wins.
        while (!hasMatch && !matchers.isEmpty())
        {
            IDataRecordMatcher currentMatcher = matchers.remove(0);
            otherRecords = currentMatcher.findMatchingRecords(pRecordToMatch, otherRecords);
            hasMatch = otherRecords.size() == 1;
            LOG.logFinest(methodName, "Matcher {0} filtered down to {1} records", currentMatcher.getClass().getSimpleName(), otherRecords.size());
        }

        // Only an empty chain result triggers the alternate matcher, which searches the whole
        // source again; a result with more than one record becomes null.
        if (FlexCommonUtils.isEmpty(otherRecords))
        {
            LOG.logFiner(methodName, "No matching records found after comparison. Checking alternate comparison");
            otherRecords = new AlternateRecordMatcher().findMatchingRecords(pRecordToMatch, new ArrayList<>(pOtherSource.records()));
            otherRecords = otherRecords != null && otherRecords.size() <= 1 ? otherRecords : null;
        }

        DataRecord matchingRecord = FlexCommonUtils.isNotEmpty(otherRecords) ? otherRecords.get(0) : null;

        // If we have a match, let's remove it from the list of records to find matches to
        if (matchingRecord != null)
        {
            // Removing from the source's own list keeps this record from being matched again, also
            // when this source later becomes the reference.
            pOtherSource.records().remove(matchingRecord);
        }

        LOG.logFinestExiting(methodName, matchingRecord);
        return matchingRecord;
    }

    /**
     * Builds one child source per source in the match, holding the children for this step of that
     * source's record, or none when that source had no record.
     */
    private List<DataRecordSource> getChildCompareSourcesFromRecord(DataRecordMatch pRecord, BaseModuleStep pBaseModuleStep)
    {
        return pRecord.getMatchResults()
                      .stream()
                      .map(sourceResult -> {
                          List<DataRecord> childRecords = new ArrayList<>();

                          if (sourceResult.record() != null)
                          {
                              childRecords = sourceResult.record().getChildRecordsByStepCode(pBaseModuleStep.getCode());
                          }

                          return new DataRecordSource(sourceResult.source(), childRecords);
                      })
                      .toList();
    }

    protected DataRecordMatch createDefaultRecordMatch()
    {
        return new DataRecordMatch(mInputRecordSources.stream().map(DataRecordSource::name).toList());
    }

    protected void findAndAddChildMatches(DataRecord pRecord, DataRecordMatch pMatchResult)
    {
        // Each sub-step gets a new DataRecordsMatcher with its own match map, even when a subclass
        // calls this, and its results are attached under that sub-step.
        if (FlexCommonUtils.isNotEmpty(pRecord.getStep().getSubSteps()))
        {
            pRecord.getStep().getSubSteps().forEach(childStep -> {
                List<DataRecordMatch> childResults = new DataRecordsMatcher(getChildCompareSourcesFromRecord(pMatchResult, childStep)).match();
                pMatchResult.addChildMatches(childStep, childResults);
            });
        }
    }

    private List<IDataRecordMatcher> getMatchers()
    {
        // Builds a fresh mutable list on every call, because the lookup removes matchers from it;
        // the list order is the narrowing order.
        return new ArrayList<>(List.of(new PrimaryRecordMatcher(),
                                       new SecondaryRecordMatcher(),
                                       new TertiaryRecordMatcher(),
                                       new CharRangeRecordMatcher(),
                                       new NumRangeRecordMatcher(),
                                       new DateRangeRecordMatcher()));
    }
}
