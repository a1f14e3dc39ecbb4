package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SQL definition of a step: its fields, its SQL (one entry per union branch) and its sub steps.
 */
public abstract class BaseModuleStep implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mCode;

    private String mName;

    private List<ModuleStepField> mFields = new ArrayList<>();

    private List<ModuleStepSql> mStepSql = new ArrayList<>();

    private List<SubBaseModuleStep> mSubSteps = new ArrayList<>();

    /**
     * Added to by run options while a run goes; not read from the metadata.
     */
    private final List<AdditionalSql> mRuntimeAdditionalSql = new ArrayList<>();

    /**
     * "P" to write the records in portrait (a row per field), else landscape.
     */
    private String mRecordOrientation;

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

    public List<ModuleStepField> getFields() {
        return mFields;
    }

    public void setFields(List<ModuleStepField> pFields) {
        mFields = pFields;
    }

    public List<ModuleStepSql> getStepSql() {
        return mStepSql;
    }

    public void setStepSql(List<ModuleStepSql> pStepSql) {
        mStepSql = pStepSql;
    }

    public List<SubBaseModuleStep> getSubSteps() {
        return mSubSteps;
    }

    public void setSubSteps(List<SubBaseModuleStep> pSubSteps) {
        mSubSteps = pSubSteps;
    }

    public List<AdditionalSql> getRuntimeAdditionalSql() {
        return mRuntimeAdditionalSql;
    }

    public String getRecordOrientation() {
        return mRecordOrientation;
    }

    public void setRecordOrientation(String pRecordOrientation) {
        mRecordOrientation = pRecordOrientation;
    }
}
