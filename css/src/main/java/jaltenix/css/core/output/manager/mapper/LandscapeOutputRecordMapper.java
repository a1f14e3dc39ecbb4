package jaltenix.css.core.output.manager.mapper;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;

import java.util.function.Function;

/**
 * Maps a record to one table row, a column per field: the field's name to the value the caller makes.
 */
public class LandscapeOutputRecordMapper {
    private final OutputConfiguration mConfiguration;

    public LandscapeOutputRecordMapper(OutputConfiguration pConfiguration) {
        mConfiguration = pConfiguration;
    }

    /**
     * @param pValueMapper the value of a field, or null to leave the field out
     */
    public DataRow map(DataRecord pRecord, BaseModuleStep pStep, Function<DataRecord.DataRecordField, TextValue> pValueMapper) {
        DataRow row = new DataRow();
        pStep.getFields().forEach(fieldDef -> {
            DataRecord.DataRecordField field = pRecord.getRecordField(fieldDef.getCode());
            TextValue value = field == null ? null : pValueMapper.apply(field);
            if (value != null) {
                row.getKeyValues().put(new TextValue(fieldDef.getName(), mConfiguration.getDataKeyStyle()), value);
            }
        });
        return row;
    }
}
