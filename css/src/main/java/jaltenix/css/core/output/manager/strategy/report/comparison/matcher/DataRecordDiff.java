package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.process.datafetching.DataRecord;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Field differences of the records of one match: each source's value of a shown field is compared with
 * the primary record's value; a source without the record differs in every field.
 */
public final class DataRecordDiff
{
    public enum FieldDiffType
    {
        DATA_DIFF, WHITESPACE_DIFF
    }

    /**
     * @param count the number of sources whose value differs from the primary record's
     */
    public record FieldDiffResult(FieldDiffType type, int count)
    {
    }

    private DataRecordDiff()
    {
    }

    static Map<String, FieldDiffResult> diff(DataRecord pPrimary, Collection<DataRecord> pRecords, boolean pExcludeWhitespace)
    {
        Map<String, FieldDiffResult> diffs = new LinkedHashMap<>();
        pPrimary.getRecordFieldMap().forEach((code, field) -> {
            // Hidden fields (surrogate ids, join keys) are never shown, so they make no difference.
            if (field.getFieldDef() == null || field.getFieldDef().isHidden())
            {
                return;
            }
            String value = getStringValue(pPrimary, code);
            int dataDiffs = 0;
            int whitespaceDiffs = 0;
            for (DataRecord record : pRecords)
            {
                String other = record != null ? getStringValue(record, code) : null;
                if (other == null || !StringUtils.deleteWhitespace(value).equals(StringUtils.deleteWhitespace(other)))
                {
                    dataDiffs++;
                }
                else if (!value.equals(other) && !pExcludeWhitespace)
                {
                    whitespaceDiffs++;
                }
            }
            if (dataDiffs > 0)
            {
                diffs.put(code, new FieldDiffResult(FieldDiffType.DATA_DIFF, dataDiffs));
            }
            else if (whitespaceDiffs > 0)
            {
                diffs.put(code, new FieldDiffResult(FieldDiffType.WHITESPACE_DIFF, whitespaceDiffs));
            }
        });
        return diffs;
    }

    private static String getStringValue(DataRecord pRecord, String pCode)
    {
        DataRecord.DataRecordField field = pRecord.getRecordField(pCode);
        return field != null ? field.getStringValue() : "";
    }
}
