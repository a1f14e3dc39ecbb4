/*
 * Checks that a numeric string falls inside an inclusive range and throws FlexAPIException code
 * FCDA-00519 when it does not. Callers set the bounds and data type through the chained setters
 * before calling validate.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class NumberValueRangeValidator {

    private static final String CLZ_NAM = NumberValueRangeValidator.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final String mDisplayName;
    private Long mMin;
    private Long mMax;
    private String mDataType;

    public NumberValueRangeValidator(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public NumberValueRangeValidator setRange(Long min, Long max) {
        mMin = min;
        mMax = max;
        return this;
    }

    public NumberValueRangeValidator setDataType(String dataType) {
        mDataType = dataType;
        return this;
    }

    public void validate(String pValue) {
        String methodName = "validate";
        LOG.logFinerEntering(methodName, new Object[]{pValue});
        // Skips the check when the value is empty, either bound is null, or the data type is not
        // named Integer or Long.
        if (FlexCommonUtils.isNotEmpty(pValue) &&
                mMin != null && mMax != null &&
                (DataTypeEnum.Integer.name().equals(mDataType) || DataTypeEnum.Long.name().equals(mDataType))) {
            // Values that fail both the isLong and isInteger checks get no range check here.
            if (FlexCommonUtils.isLong(pValue) || FlexCommonUtils.isInteger(pValue)) {
                long longValue = Long.parseLong(pValue);
                // Both bounds are inclusive: with a range of 1 to 10, "10" passes and "11" throws.
                if (longValue < mMin || longValue > mMax) {
                    throw new FlexAPIException("FCDA-00519", mDisplayName, mMin, mMax);
                }
            }
        }
        LOG.logFinerExiting(methodName);
    }

}
