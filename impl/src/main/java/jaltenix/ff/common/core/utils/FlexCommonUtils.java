package jaltenix.ff.common.core.utils;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Common checks and conversions of the framework.
 */
public final class FlexCommonUtils
{
    private FlexCommonUtils()
    {
    }

    public static boolean isEmpty(String pValue)
    {
        return pValue == null || pValue.isEmpty();
    }

    public static boolean isNotEmpty(String pValue)
    {
        return !isEmpty(pValue);
    }

    public static boolean isEmpty(Collection<?> pValue)
    {
        return pValue == null || pValue.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> pValue)
    {
        return !isEmpty(pValue);
    }

    public static boolean isEmpty(Map<?, ?> pValue)
    {
        return pValue == null || pValue.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> pValue)
    {
        return !isEmpty(pValue);
    }

    public static boolean areEqual(Object pFirst, Object pSecond)
    {
        return Objects.equals(pFirst, pSecond);
    }

    public static boolean isInteger(String pValue)
    {
        try
        {
            Integer.parseInt(pValue);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static boolean isLong(String pValue)
    {
        try
        {
            Long.parseLong(pValue);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * @return the values joined by ", "; an empty string for a null collection
     */
    public static String toString(Collection<?> pValues)
    {
        return toString(pValues, ", ");
    }

    public static String toString(Collection<?> pValues, String pSeparator)
    {
        return toString(pValues, pSeparator, false);
    }

    /**
     * @param pQuote true to enclose each value in single quotes
     * @return the values joined by the separator; an empty string for a null collection
     */
    public static String toString(Collection<?> pValues, String pSeparator, boolean pQuote)
    {
        if (pValues == null)
        {
            return "";
        }
        return pValues.stream().map(v -> pQuote ? "'" + v + "'" : String.valueOf(v)).collect(Collectors.joining(pSeparator));
    }
}
