package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * One record fetched for a base step: its fields in field order and the child records of its sub
 * steps. Records are compared by identity.
 */
public class DataRecord {
    private final BaseModuleStep mStep;
    private final Map<String, DataRecordField> mRecordFieldMap = new LinkedHashMap<>();
    private Map<BaseModuleStep, List<DataRecord>> mChildRecords;

    public DataRecord(BaseModuleStep pStep) {
        mStep = pStep;
    }

    /**
     * Adds a field (a join key column may have a field definition of its own).
     *
     * @return this record
     */
    public DataRecord addRecordField(String pCode, ModuleStepField pFieldDef, Serializable pValue) {
        mRecordFieldMap.put(pCode, new DataRecordField(pCode, pFieldDef, pValue));
        return this;
    }

    public BaseModuleStep getStep() {
        return mStep;
    }

    /**
     * @return the child records by sub step, null before any child is added
     */
    public Map<BaseModuleStep, List<DataRecord>> getChildRecords() {
        return mChildRecords;
    }

    /**
     * Adds the records to the sub step's children; a null list adds nothing.
     */
    public void addChildRecords(BaseModuleStep pStep, List<DataRecord> pRecords) {
        if (pRecords == null) {
            return;
        }
        if (mChildRecords == null) {
            mChildRecords = new LinkedHashMap<>();
        }
        mChildRecords.merge(pStep, pRecords, (pOld, pNew) -> Stream.concat(pOld.stream(), pNew.stream()).toList());
    }

    public List<DataRecord> getChildRecordsByStepCode(String pStepCode) {
        if (mChildRecords == null) {
            return List.of();
        }
        return mChildRecords.entrySet().stream()
                .filter(entry -> entry.getKey().getCode().equals(pStepCode))
                .flatMap(entry -> entry.getValue().stream())
                .toList();
    }

    public Map<String, DataRecordField> getRecordFieldMap() {
        return mRecordFieldMap;
    }

    public DataRecordField getRecordField(String pCode) {
        return mRecordFieldMap.get(pCode);
    }

    /**
     * @return the field's raw value, or pDefault when the field is absent or its value null
     */
    public Serializable getRecordFieldValue(String pCode, Serializable pDefault) {
        DataRecordField field = mRecordFieldMap.get(pCode);
        return field == null || field.value() == null ? pDefault : field.value();
    }

    @Override
    public String toString() {
        return mStep.getCode() + mRecordFieldMap.values();
    }

    /**
     * A field of a record: its raw value and, once formatted, its display value.
     */
    public static class DataRecordField {
        private final String mName;
        private final ModuleStepField mFieldDef;
        private Serializable mRawValue;
        private String mDisplayValue;

        private DataRecordField(String pName, ModuleStepField pFieldDef, Serializable pRawValue) {
            mName = pName;
            mFieldDef = pFieldDef;
            mRawValue = pRawValue;
        }

        /**
         * @return the field code
         */
        public String name() {
            return mName;
        }

        public Serializable value() {
            return mRawValue;
        }

        public ModuleStepField getFieldDef() {
            return mFieldDef;
        }

        public void setRawValue(Serializable pRawValue) {
            mRawValue = pRawValue;
        }

        public void setDisplayValue(String pDisplayValue) {
            mDisplayValue = pDisplayValue;
        }

        /**
         * @return the display value if set, else the raw value as text ("" for null)
         */
        public String getStringValue() {
            if (mDisplayValue != null) {
                return mDisplayValue;
            }
            return mRawValue == null ? "" : mRawValue.toString();
        }

        @Override
        public String toString() {
            return mName + "=" + mRawValue;
        }
    }
}
