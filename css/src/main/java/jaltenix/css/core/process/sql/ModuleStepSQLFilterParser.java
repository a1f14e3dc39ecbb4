/*
 * Builds the where clause of one field filter on the field's select SQL. toWhereString first
 * checks the value count against the condition's minimum, then chooses the clause by condition
 * type. Equals and NotEquals turn every value into an in list. Between uses the first two values.
 * The text conditions wrap the first value in like wildcards, and Empty and IsNotEmpty use no
 * value at all. Literals are quoted here, and the adapter then rewrites the quoted literals of
 * date and timestamp fields.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.core.process.sql.adapter.ISQLAdapter;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Turns a step field filter into a where clause on the field's select SQL.
 */
public class ModuleStepSQLFilterParser {
    private final ISQLAdapter mSQLAdapter;

    public ModuleStepSQLFilterParser(ISQLAdapter pSQLAdapter) {
        mSQLAdapter = pSQLAdapter;
    }

    /**
     * Values are quoted with their quotes doubled; the values of a date or timestamp field go
     * through the adapter, except in the text conditions (starts, includes, ends).
     *
     * @throws IllegalArgumentException when the filter has fewer values than its condition needs
     */
    public String toWhereString(StepFieldFilterValue pFilter, DataTypeEnum pDataType, FieldSql pFieldSql) {
        List<String> values = pFilter.getValues();
        if (values.size() < pFilter.getConditionType().getMinValuesRequired()) {
            throw new IllegalArgumentException(String.format("Filter %s on field %s needs %s value(s) but has %s.",
                    pFilter.getConditionType().getDisplayName(), pFilter.getFieldCode(),
                    pFilter.getConditionType().getMinValuesRequired(), values.size()));
        }
        boolean isDate = pDataType == DataTypeEnum.Date || pDataType == DataTypeEnum.TimeStamp;
        String column = pFieldSql.getSelectSql();
        String first = values.isEmpty() ? null : values.get(0);
        return switch (pFilter.getConditionType()) {
            case Equals -> String.format("%s in (%s)", column, toValueList(values, isDate));
            case NotEquals -> String.format("%s not in (%s)", column, toValueList(values, isDate));
            // Between reads only values 0 and 1 and ignores any further values: a and b give
            // "column between 'a' and 'b'", with each literal passed through the adapter on a date
            // field.
            case Between -> String.format("%s between %s and %s", column, toValue(first, isDate), toValue(values.get(1), isDate));
            // The text conditions quote without the adapter, even on date fields; for example, the
            // value ab'c gives "like 'ab''c%'".
            case StartsWith -> String.format("%s like %s", column, quote(first + "%"));
            case DoesNotStartWith -> String.format("%s not like %s", column, quote(first + "%"));
            case Includes -> String.format("%s like %s", column, quote("%" + first + "%"));
            case DoesNotInclude -> String.format("%s not like %s", column, quote("%" + first + "%"));
            case EndsWith -> String.format("%s like %s", column, quote("%" + first));
            case DoesNotEndWith -> String.format("%s not like %s", column, quote("%" + first));
            case Empty -> column + " is null";
            case IsNotEmpty -> column + " is not null";
        };
    }

    private String toValueList(List<String> pValues, boolean pIsDate) {
        return pValues.stream().map(value -> toValue(value, pIsDate)).collect(Collectors.joining(", "));
    }

    private String toValue(String pValue, boolean pIsDate) {
        // The adapter gets the value already quoted and escaped, and its result goes into the SQL
        // unchanged.
        return pIsDate ? mSQLAdapter.getDateFilterValue(quote(pValue)) : quote(pValue);
    }

    private static String quote(String pValue) {
        // Doubles single quotes, the usual SQL escape: it's becomes 'it''s'.
        return "'" + pValue.replace("'", "''") + "'";
    }
}
