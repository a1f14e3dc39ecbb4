package jaltenix.css.core.metadata.pojo;

import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A field of a step: its column in the step's SQL and how it is shown and compared.
 */
public class ModuleStepField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mCode;

    private String mName;

    private DataTypeEnum mDataType;

    /**
     * One list per step SQL (union branch), in the same order.
     */
    private List<List<FieldSql>> mFieldSqls = new ArrayList<>();

    private boolean mHidden;

    /**
     * Not empty for a field that identifies its record; such a field is never hidden by the differences option.
     */
    private String mIdentifying;

    /**
     * The comparison marker of the record matcher that pairs records on this field.
     */
    private String mComparison;

    private boolean mHistoryField;

    /**
     * Maps the field's codes to their meanings, for the code/meaning run option.
     */
    private SqlTranslationProcessConfig mSqlTranslationProcess;

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public DataTypeEnum getDataType() {
        return mDataType;
    }

    public void setDataType(DataTypeEnum pDataType) {
        mDataType = pDataType;
    }

    public List<List<FieldSql>> getFieldSqls() {
        return mFieldSqls;
    }

    public void setFieldSqls(List<List<FieldSql>> pFieldSqls) {
        mFieldSqls = pFieldSqls;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public void setHidden(boolean pHidden) {
        mHidden = pHidden;
    }

    public String getIdentifying() {
        return mIdentifying;
    }

    public void setIdentifying(String pIdentifying) {
        mIdentifying = pIdentifying;
    }

    public String getComparison() {
        return mComparison;
    }

    public void setComparison(String pComparison) {
        mComparison = pComparison;
    }

    public boolean isHistoryField() {
        return mHistoryField;
    }

    public void setHistoryField(boolean pHistoryField) {
        mHistoryField = pHistoryField;
    }

    public SqlTranslationProcessConfig getSqlTranslationProcess() {
        return mSqlTranslationProcess;
    }

    public void setSqlTranslationProcess(SqlTranslationProcessConfig pSqlTranslationProcess) {
        mSqlTranslationProcess = pSqlTranslationProcess;
    }
}
