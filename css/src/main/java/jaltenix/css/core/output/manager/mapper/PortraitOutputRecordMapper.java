package jaltenix.css.core.output.manager.mapper;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Maps a record to table rows, a row per field: the field's name, then the columns (heading and value) the
 * caller makes for it, e.g. one value, or one value per compared source.
 */
public class PortraitOutputRecordMapper {
    private final OutputConfiguration mConfiguration;

    public PortraitOutputRecordMapper(OutputConfiguration pConfiguration) {
        mConfiguration = pConfiguration;
    }

    /**
     * @param pValueMapper the columns of a field; none leaves the field out
     */
    public List<DataRow> map(DataRecord pRecord, BaseModuleStep pStep,
                             Function<DataRecord.DataRecordField, List<Pair<TextValue, TextValue>>> pValueMapper) {
        List<DataRow> rows = new ArrayList<>();
        pStep.getFields().forEach(fieldDef -> {
            DataRecord.DataRecordField field = pRecord.getRecordField(fieldDef.getCode());
            List<Pair<TextValue, TextValue>> values = field == null ? List.of() : pValueMapper.apply(field);
            if (!values.isEmpty()) {
                DataRow row = new DataRow();
                row.getKeyValues().put(new TextValue("Field", mConfiguration.getDataKeyStyle()),
                        new TextValue(fieldDef.getName(), mConfiguration.getDataKeyStyle()));
                values.forEach(value -> row.getKeyValues().put(value.getLeft(), value.getRight()));
                rows.add(row);
            }
        });
        return rows;
    }
}
