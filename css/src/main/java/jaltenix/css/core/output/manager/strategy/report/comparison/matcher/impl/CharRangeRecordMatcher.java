/*
 * Range matcher over text: bounds are compared as strings from toString, so the order is
 * lexicographic, e.g. "10" sorts before "9".
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import java.io.Serializable;

/**
 * Range of text values, marked "CR_FROM"/"CR_TO".
 */
public class CharRangeRecordMatcher extends RangeRecordMatcher
{
    @Override
    protected String getMarkerPrefix()
    {
        return "CR";
    }

    @Override
    protected Comparable<?> toComparable(Serializable pValue)
    {
        return pValue.toString();
    }
}
