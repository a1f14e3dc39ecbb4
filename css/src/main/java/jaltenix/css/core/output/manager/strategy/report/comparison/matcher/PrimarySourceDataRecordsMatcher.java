/*
 * Runs the pairing once for each entry of a map, where the key names the reference source and the
 * value lists the sources to compare. Entries run in map order and add to one shared match map,
 * and the match names come from the keys. Each pairing also removes the counterpart from the other
 * source's own entry, so it is not reported again when that source becomes the reference.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.tuple.Pair;

public class PrimarySourceDataRecordsMatcher extends DataRecordsMatcher
{
    private static final FlexLogger LOG = FlexLogger.getLogger(PrimarySourceDataRecordsMatcher.class.getName());

    private LinkedHashMap<String, List<DataRecordSource>> mInputPrimarySourceRecordsMap = new LinkedHashMap<>();

    public PrimarySourceDataRecordsMatcher(LinkedHashMap<String, List<DataRecordSource>> pRecordSources)
    {
        // The base source list stays empty, and match names come from the map keys through
        // createDefaultRecordMatch.
        super(List.of());
        mInputPrimarySourceRecordsMap = pRecordSources;
    }

    @Override
    public List<DataRecordMatch> match()
    {
        final String methodName = "match";
        LOG.logFineEntering(methodName);

        mInputPrimarySourceRecordsMap.forEach((primarySourceName, sourcesData) -> {
            AtomicReference<DataRecordSource> primarySource  = new AtomicReference<>();
            List<DataRecordSource>            otherSources   = new ArrayList<>();

            sourcesData.forEach(source -> {
                // Each list must hold a source named as its key, or compareSources gets null; if
                // several sources share the name, the last one is used.
                if (FlexCommonUtils.areEqual(primarySourceName, source.name()))
                {
                    primarySource.set(source);
                }
                else
                {
                    otherSources.add(source);
                }
            });

            compareSources(primarySource.get(), otherSources);
        });

        List<DataRecordMatch> results = new ArrayList<>(mRecordMatches.values());
        LOG.logFineExiting(methodName, results);
        return results;
    }

    @Override
    protected Pair<String, DataRecord> getMatchingRecordFromOtherSource(DataRecord pRecord, DataRecordSource pSource)
    {
        // Find the matching record from the other source
        Pair<String, DataRecord> result = super.getMatchingRecordFromOtherSource(pRecord, pSource);

        // Every other source's name must also be a key whose list contains a source of that name;
        // otherwise get returns null or orElseThrow throws. The matcher chain is rerun there and
        // its result discarded, and only the removal matters.
        List<DataRecordSource> otherSourcePrimarySourceData = mInputPrimarySourceRecordsMap.get(pSource.name());
        DataRecordSource otherSourcePrimaryDataSource = otherSourcePrimarySourceData.stream()
                                                                                    .filter(s -> s.name().equals(pSource.name()))
                                                                                    .findFirst()
                                                                                    .orElseThrow();
        findAndRemoveMatchingRecordInSource(pRecord, otherSourcePrimaryDataSource);

        return result;
    }

    @Override
    protected DataRecordMatch createDefaultRecordMatch()
    {
        return new DataRecordMatch(new ArrayList<>(mInputPrimarySourceRecordsMap.keySet()));
    }
}
