/*
 * One alternative way of selecting a field in one branch of a step's SQL. It holds a select
 * expression, optional application specific config, optional extra from and where clauses, and an
 * optional existence check.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * One way to select a field in one branch of a step's SQL; the first whose check-exists condition holds is used.
 */
public class FieldSql implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mSelectSql;

    private ApplicationSpecificConfig mApplicationSpecific;

    /**
     * Extra from and where clauses that go with this select expression.
     */
    private AdditionalSql mAdditionalSql;

    /**
     * Its SQLCheckExistsConditionConfig is the kind of condition that
     * CSSEnvironment.checkConditionExists evaluates against an environment's database.
     */
    private CheckExistsCondition<SQLCheckExistsConditionConfig> mCheckExistsConditionObject;

    /**
     * The no-argument constructor leaves every field null, as JSON reading through setters needs.
     */
    public FieldSql() {
    }

    /**
     * Sets only the select expression and leaves the other parts null.
     */
    public FieldSql(String pSelectSql) {
        mSelectSql = pSelectSql;
    }

    public String getSelectSql() {
        return mSelectSql;
    }

    public void setSelectSql(String pSelectSql) {
        mSelectSql = pSelectSql;
    }

    public ApplicationSpecificConfig getApplicationSpecific() {
        return mApplicationSpecific;
    }

    public void setApplicationSpecific(ApplicationSpecificConfig pApplicationSpecific) {
        mApplicationSpecific = pApplicationSpecific;
    }

    public AdditionalSql getAdditionalSql() {
        return mAdditionalSql;
    }

    public void setAdditionalSql(AdditionalSql pAdditionalSql) {
        mAdditionalSql = pAdditionalSql;
    }

    public CheckExistsCondition<SQLCheckExistsConditionConfig> getCheckExistsConditionObject() {
        return mCheckExistsConditionObject;
    }

    public void setCheckExistsConditionObject(CheckExistsCondition<SQLCheckExistsConditionConfig> pCheckExistsConditionObject) {
        mCheckExistsConditionObject = pCheckExistsConditionObject;
    }
}
