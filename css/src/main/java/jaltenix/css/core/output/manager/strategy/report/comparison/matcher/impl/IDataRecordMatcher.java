package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import jaltenix.css.core.process.datafetching.DataRecord;

import java.util.List;

/**
 * One rule of the matcher chain: narrows the candidates for a record.
 */
public interface IDataRecordMatcher
{
    /**
     * @return the candidates of pOtherRecords that match pRecordToMatch under this rule
     */
    List<DataRecord> findMatchingRecords(DataRecord pRecordToMatch, List<DataRecord> pOtherRecords);
}
