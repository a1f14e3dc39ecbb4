package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One compared record: the record of each source (null where the source lacks it), in source order,
 * and the matches of its child records per sub step.
 */
public class DataRecordMatch
{
    private final Map<String, DataRecord> mResults = new LinkedHashMap<>();
    private final Map<BaseModuleStep, List<DataRecordMatch>> mChildMatches = new LinkedHashMap<>();
    private boolean mExcludeWhitespaceDifference;

    public record DataRecordMatchResult(String source, DataRecord record)
    {
    }

    public DataRecordMatch(List<String> pSourceNames)
    {
        pSourceNames.forEach(name -> mResults.put(name, null));
    }

    public void putResult(String pSource, DataRecord pRecord)
    {
        mResults.put(pSource, pRecord);
    }

    public List<DataRecordMatchResult> getMatchResults()
    {
        return mResults.entrySet().stream().map(e -> new DataRecordMatchResult(e.getKey(), e.getValue())).toList();
    }

    /**
     * @return the result of the first source that holds the record
     */
    public DataRecordMatchResult getPrimarySourceResult()
    {
        return getMatchResults().stream().filter(r -> r.record() != null).findFirst().orElseThrow();
    }

    public BaseModuleStep getBaseModuleStep()
    {
        return getPrimarySourceResult().record().getStep();
    }

    /**
     * @return source name -> the record's field of that code, null where the source lacks the record
     */
    public Map<String, DataRecord.DataRecordField> getSourceFields(String pFieldCode)
    {
        Map<String, DataRecord.DataRecordField> fields = new LinkedHashMap<>();
        mResults.forEach((source, record) -> fields.put(source, record != null ? record.getRecordField(pFieldCode) : null));
        return fields;
    }

    /**
     * @return field code -> difference, for the differing fields only (in field order)
     */
    public Map<String, DataRecordDiff.FieldDiffResult> getDiffResults()
    {
        return DataRecordDiff.diff(getPrimarySourceResult().record(), mResults.values(), mExcludeWhitespaceDifference);
    }

    public boolean hasRecordDifference()
    {
        return !getDiffResults().isEmpty();
    }

    public boolean isRecordDeficient()
    {
        return mResults.values().stream().anyMatch(Objects::isNull);
    }

    public boolean hasChildren()
    {
        return mChildMatches.values().stream().anyMatch(matches -> !matches.isEmpty());
    }

    public Map<BaseModuleStep, List<DataRecordMatch>> getChildMatches()
    {
        return mChildMatches;
    }

    public void addChildMatches(BaseModuleStep pStep, List<DataRecordMatch> pMatches)
    {
        mChildMatches.put(pStep, pMatches);
    }

    /**
     * Whitespace-only differences stop counting as differences, here and in every child match.
     */
    public void setExcludeWhitespaceDifference(boolean pExclude)
    {
        mExcludeWhitespaceDifference = pExclude;
        mChildMatches.values().forEach(matches -> matches.forEach(m -> m.setExcludeWhitespaceDifference(pExclude)));
    }
}
