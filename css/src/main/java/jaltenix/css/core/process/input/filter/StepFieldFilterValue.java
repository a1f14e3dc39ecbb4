/*
 * Holds one field filter: the field code, its condition type and the values the condition applies
 * to, which ModuleStepSQLFilterParser turns into a where clause.
 */
package jaltenix.css.core.process.input.filter;

import jaltenix.css.core.process.input.enums.CSSConditionType;

import java.io.Serializable;
import java.util.List;

/**
 * A filter on one field of a step: the condition and its values.
 */
public class StepFieldFilterValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String mFieldCode;
    private final CSSConditionType mConditionType;
    private final List<String> mValues;

    public StepFieldFilterValue(String pFieldCode, CSSConditionType pConditionType, List<String> pValues) {
        mFieldCode = pFieldCode;
        mConditionType = pConditionType;
        // A null value list becomes empty, so callers can take its size without a null check.
        mValues = pValues == null ? List.of() : pValues;
    }

    public String getFieldCode() {
        return mFieldCode;
    }

    public CSSConditionType getConditionType() {
        return mConditionType;
    }

    public List<String> getValues() {
        return mValues;
    }

    @Override
    public String toString() {
        return mFieldCode + " " + mConditionType + " " + mValues;
    }
}
