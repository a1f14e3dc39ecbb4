/*
 * Range matcher whose bounds are compared as decimal numbers.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Range of numbers, marked "NR_FROM"/"NR_TO".
 */
public class NumRangeRecordMatcher extends RangeRecordMatcher
{
    @Override
    protected String getMarkerPrefix()
    {
        return "NR";
    }

    @Override
    protected Comparable<?> toComparable(Serializable pValue)
    {
        // Parsed from toString, so "9" sorts before "10" and "1.0" compares equal to "1"; text
        // that is not a number throws NumberFormatException.
        return new BigDecimal(pValue.toString());
    }
}
