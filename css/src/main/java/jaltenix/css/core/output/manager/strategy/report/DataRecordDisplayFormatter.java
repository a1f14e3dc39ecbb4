package jaltenix.css.core.output.manager.strategy.report;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;

/**
 * Sets the display value of a record's date, timestamp and boolean fields, and of its child records'
 * fields, as the output configuration says. Raw values stay as they are; a display value already set
 * (e.g. by a run option) is kept.
 */
public class DataRecordDisplayFormatter {
    private static final Set<String> TRUE_VALUES = Set.of("TRUE", "Y", "YES", "1");

    private final DataRecord mRecord;
    private final OutputConfiguration mConfiguration;
    private final CSSDataSource mDataSource;

    public DataRecordDisplayFormatter(DataRecord pRecord, OutputConfiguration pConfiguration, CSSDataSource pDataSource) {
        mRecord = pRecord;
        mConfiguration = pConfiguration;
        mDataSource = pDataSource;
    }

    public void format() {
        format(mRecord);
    }

    private void format(DataRecord pRecord) {
        pRecord.getRecordFieldMap().values().forEach(this::format);
        if (pRecord.getChildRecords() != null) {
            pRecord.getChildRecords().values().stream().flatMap(List::stream).forEach(this::format);
        }
    }

    private void format(DataRecord.DataRecordField pField) {
        DataTypeEnum dataType = pField.getFieldDef() == null ? null : pField.getFieldDef().getDataType();
        // A value already differing from its raw text has a display value set.
        if (pField.value() == null || dataType == null || !pField.getStringValue().equals(pField.value().toString())) {
            return;
        }
        switch (dataType) {
            case Date, TimeStamp -> {
                CSSDataSource.DateParseResponse date = mDataSource.getMillisecondsFromDateTimeField(pField);
                if (date != null && date.parsed()) {
                    String pattern = dataType == DataTypeEnum.Date ? mConfiguration.getDatePattern() : mConfiguration.getDateTimePattern();
                    pField.setDisplayValue(DateTimeFormatter.ofPattern(pattern)
                            .format(Instant.ofEpochMilli(date.milliseconds()).atZone(ZoneId.systemDefault())));
                }
            }
            case Boolean -> pField.setDisplayValue(TRUE_VALUES.contains(pField.value().toString().toUpperCase()) ? "Yes" : "No");
            default -> {
            }
        }
    }
}
