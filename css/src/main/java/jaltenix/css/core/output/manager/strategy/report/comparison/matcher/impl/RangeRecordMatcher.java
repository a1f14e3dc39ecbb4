package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import jaltenix.css.core.process.datafetching.DataRecord;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps the candidates whose value range overlaps that of the record to match. The range runs from
 * the value of the field marked {@code <prefix>_FROM} to that of the field marked {@code <prefix>_TO};
 * a null bound is open. A step without both markers passes the candidates through unchanged.
 */
public abstract class RangeRecordMatcher implements IDataRecordMatcher
{
    @Override
    public List<DataRecord> findMatchingRecords(DataRecord pRecordToMatch, List<DataRecord> pOtherRecords)
    {
        List<String> from = DataRecordKeyMatcher.getComparisonKeys(pRecordToMatch.getStep(), getMarkerPrefix() + "_FROM");
        List<String> to = DataRecordKeyMatcher.getComparisonKeys(pRecordToMatch.getStep(), getMarkerPrefix() + "_TO");
        if (from.isEmpty() || to.isEmpty())
        {
            return pOtherRecords;
        }
        Comparable<Object> recordFrom = getBound(pRecordToMatch, from.get(0));
        Comparable<Object> recordTo = getBound(pRecordToMatch, to.get(0));
        return pOtherRecords.stream()
                            .filter(other -> isBefore(recordFrom, getBound(other, to.get(0))) &&
                                    isBefore(getBound(other, from.get(0)), recordTo))
                            .toList();
    }

    private static boolean isBefore(Comparable<Object> pFrom, Comparable<Object> pTo)
    {
        return pFrom == null || pTo == null || pFrom.compareTo(pTo) <= 0;
    }

    @SuppressWarnings("unchecked")
    private Comparable<Object> getBound(DataRecord pRecord, String pFieldCode)
    {
        Serializable value = pRecord.getRecordFieldValue(pFieldCode, null);
        return value == null ? null : (Comparable<Object>) toComparable(value);
    }

    protected abstract String getMarkerPrefix();

    protected abstract Comparable<?> toComparable(Serializable pValue);
}
