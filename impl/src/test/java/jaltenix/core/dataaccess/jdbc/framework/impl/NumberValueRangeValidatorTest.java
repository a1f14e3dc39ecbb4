/*
 * Checks NumberValueRangeValidator for both integral data types: values at either bound pass, and
 * one past either bound throws FlexAPIException with code FCDA-00519 and a message naming the
 * field and the range. Inputs the validator cannot compare pass without an error.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;

import java.util.List;

import org.junit.jupiter.api.Test;

class NumberValueRangeValidatorTest
{
    @Test
    void boundsPassAndAValuePastEachThrows()
    {
        for (String dataType : List.of("Integer", "Long"))
        {
            // The setters return the validator, so one chain builds it.
            NumberValueRangeValidator validator = new NumberValueRangeValidator("Maximum File Size").setRange(1L, 10L).setDataType(dataType);
            validator.validate("1");
            validator.validate("10");
            for (String value : List.of("0", "11"))
            {
                FlexAPIException e = assertThrows(FlexAPIException.class, () -> validator.validate(value));
                assertEquals("FCDA-00519", e.getCode());
                assertEquals("The value of Maximum File Size must be between 1 and 10.", e.getMessage());
            }
        }
    }

    @Test
    void valuesThatCannotBeCheckedPass()
    {
        new NumberValueRangeValidator("Size").setRange(1L, 10L).setDataType("Integer").validate("");
        // With the lower bound null, 11 above the maximum of 10 still passes; the next line shows
        // the same for a null upper bound.
        new NumberValueRangeValidator("Size").setRange(null, 10L).setDataType("Integer").validate("11");
        new NumberValueRangeValidator("Size").setRange(1L, null).setDataType("Integer").validate("0");
        // A String data type, a decimal for Long and non-numeric text are not range-checked.
        new NumberValueRangeValidator("Size").setRange(1L, 10L).setDataType("String").validate("11");
        new NumberValueRangeValidator("Size").setRange(1L, 10L).setDataType("Long").validate("11.5");
        new NumberValueRangeValidator("Size").setRange(1L, 10L).setDataType("Long").validate("eleven");
    }
}
