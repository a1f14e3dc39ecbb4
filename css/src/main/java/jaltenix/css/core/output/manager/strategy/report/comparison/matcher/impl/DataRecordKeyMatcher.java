package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the candidates whose joined value in the step's fields, marked with this matcher's key
 * identifier, equals that of the record to match.
 */
public abstract class DataRecordKeyMatcher implements IDataRecordMatcher
{
    private static final FlexLogger LOG = FlexLogger.getLogger(DataRecordKeyMatcher.class.getName());

    /**
     * Filled once per step code and key identifier and never cleared, so steps that share a code
     * share the same field list.
     */
    private static final Map<String, Map<String, List<String>>> sComparisonKeyFieldCache = new HashMap<>();

    /**
     * @return Empty list if no comparisons match the {@code keyIdentifier}
     */
    static List<String> getComparisonKeys(BaseModuleStep pBaseStep, String pKeyIdentifier)
    {
        return sComparisonKeyFieldCache.computeIfAbsent(pBaseStep.getCode(), stepCode -> new HashMap<>())
                                       .computeIfAbsent(pKeyIdentifier,
                                                        (key) -> pBaseStep.getFields()
                                                                          .stream()
                                                                          .filter(f -> key.equals(f.getComparison()))
                                                                          .map(ModuleStepField::getCode)
                                                                          .toList());
    }

    /**
     * Compares the comparison key fields of the record to match against those of the other records.
     *
     * @param pRecordToMatch The data to match against the other record(s)
     * @param pOtherRecords  Other records to match the primary record against
     * @return The other records whose comparison value equals that of the record to match
     */
    @Override
    public List<DataRecord> findMatchingRecords(DataRecord pRecordToMatch, List<DataRecord> pOtherRecords)
    {
        final String methodName = "findMatchingRecords";
        List<String> comparisonKeys = getComparisonKeys(pRecordToMatch.getStep(), getKeyIdentifier());

        // When no field is marked, a required comparison throws, a terminating one leaves no
        // candidates, and any other passes the candidates through unchanged.
        if (FlexCommonUtils.isEmpty(comparisonKeys))
        {
            if (isRequiredComparison())
            {
                throw new FlexRuntimeException(String.format("Comparison '%s' marker is missing in the metadata for step %s",
                                                             getKeyIdentifier(),
                                                             pRecordToMatch.getStep().getName()));
            }

            LOG.logFinest(methodName, "No comparison key found {0}. Continuing.", getKeyIdentifier());
            return isTerminatingComparison() ? List.of() : pOtherRecords;
        }

        Serializable recordToMatchKey = getComparisonValue(pRecordToMatch, comparisonKeys);

        if (recordToMatchKey == null)
        {
            if (isRequiredComparison())
            {
                LOG.logFiner(methodName, "Comparison {0} value is null for data record {1}", comparisonKeys, pRecordToMatch);
                return List.of();
            }

            return isTerminatingComparison() ? List.of() : pOtherRecords;
        }

        // Values are compared as joined strings, so they must match exactly, including case.
        return pOtherRecords.stream()
                            .filter(record -> recordToMatchKey.equals(getComparisonValue(record, comparisonKeys)))
                            .toList();
    }

    protected Serializable getComparisonValue(DataRecord pRecord, List<String> pFieldKeys)
    {
        // Null field values are skipped before joining. Fields A=1,B=null and A=null,B=1 both give
        // "1", so they compare equal. When all are null the value is null.
        List<String> values = pFieldKeys.stream()
                                        .map(fieldKey -> pRecord.getRecordFieldValue(fieldKey, null))
                                        .filter(Objects::nonNull)
                                        .map(Object::toString)
                                        .toList();
        return values.isEmpty() ? null : String.join("|||", values);
    }

    protected abstract String getKeyIdentifier();

    protected boolean isRequiredComparison()
    {
        return false;
    }

    protected boolean isTerminatingComparison()
    {
        return false;
    }
}
