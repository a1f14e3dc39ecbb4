package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Data accessor used to parametize the joining of lower level steps to the
 * steps associated to this hierarchically level.
 */
public class SubBaseModuleStepParameter implements Serializable {

    /**
     * The Name of the Parameter to be used for the Parent Group to wire it to the parameters of the invoking step
     */
    private String mName;

    /**
     * The Code of the Parent Field which contained this Linking Structure
     */
    private String mParentFieldCode;

    /**
     * The SQL Field to be used to match the parent group's {@link #getParentSqlField()}
     */
    private String mThisSqlField;

    /**
     * The SQL Field which should match this Step's Field's {@link #getThisSqlField()}
     */
    private String mParentSqlField;

    /**
     * @return the name of the parameter used to link the parent group to the parameters of the invoking step
     */
    public String getName() {
        return mName;
    }

    /**
     * sets the value of the parameter used to link the parent group to the parameters of the invoking step
     *
     * @param pName value of the parameter used to link the parent group to the parameters of the invoking step
     */
    public void setName(String pName) {
        this.mName = pName;
    }

    /**
     * @return the code of the field connected to the invoking step
     */
    public String getParentFieldCode() {
        return mParentFieldCode;
    }

    /**
     * Sets the value of the field code connected to the invoking step
     *
     * @param pParentFieldCode field code connected to the invoking step
     */
    public void setParentFieldCode(String pParentFieldCode) {
        this.mParentFieldCode = pParentFieldCode;
    }

    /**
     * @return the sql field in the parent group used to link to this sql field
     */
    public String getParentSqlField() {
        return mParentSqlField;
    }

    /**
     * Sets the value of the sql field in the parent group used to link to this sql field
     *
     * @param pParentSqlField sql field in the parent group used to link to this sql field
     */
    public void setParentSqlField(String pParentSqlField) {
        // No check ties this to mThisSqlField. The two are set independently and form one join
        // condition only when both are given.
        this.mParentSqlField = pParentSqlField;
    }

    /**
     * @return this step's sql field used to link to the parent group's sql field
     */
    public String getThisSqlField() {
        return mThisSqlField;
    }

    /**
     * Sets the value of this step's sql field used to link to the parent group's sql field
     *
     * @param pThisSqlField this step's sql field used to link to the parent group's sql field
     */
    public void setThisSqlField(String pThisSqlField) {
        this.mThisSqlField = pThisSqlField;
    }

    /**
     * Standard mechanism to allow child step to resolve its join key.
     *
     * @param pIndex Index of this joining parameter.
     *
     * @return assumed key to tokenized sql for proper joining/encoding.
     */
    public String getChildJoinKey(int pIndex) {
        // The key depends only on the index and ignores every field. Index 0 gives CSS_JOIN_KEY_0,
        // and index 2 gives CSS_JOIN_KEY_2. Two parameters given the same index get the same key,
        // and a negative index is not rejected.
        return String.format("CSS_JOIN_KEY_%s", pIndex);
    }



}
