package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import java.io.Serializable;
import java.util.Date;

/**
 * Range of dates, marked "DR_FROM"/"DR_TO"; a {@link Date} compares by its time, other date values
 * (java.time, ISO text) by themselves.
 */
public class DateRangeRecordMatcher extends RangeRecordMatcher
{
    @Override
    protected String getMarkerPrefix()
    {
        return "DR";
    }

    @Override
    protected Comparable<?> toComparable(Serializable pValue)
    {
        return pValue instanceof Date date ? date.getTime() : (Comparable<?>) pValue;
    }
}
