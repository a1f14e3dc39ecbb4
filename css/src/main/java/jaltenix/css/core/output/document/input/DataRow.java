package jaltenix.css.core.output.document.input;

import java.util.LinkedHashMap;

/**
 * One row of a data table: column heading to value, in column order.
 */
public class DataRow {
    private LinkedHashMap<TextValue, TextValue> mKeyValues;

    public DataRow() {
        this(new LinkedHashMap<>());
    }

    public DataRow(LinkedHashMap<TextValue, TextValue> pKeyValues) {
        mKeyValues = pKeyValues;
    }

    public LinkedHashMap<TextValue, TextValue> getKeyValues() {
        return mKeyValues;
    }

    public void setKeyValues(LinkedHashMap<TextValue, TextValue> pKeyValues) {
        mKeyValues = pKeyValues;
    }
}
