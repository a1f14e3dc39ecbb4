package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.ScalarEnum;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.orchestration.CSSRunTypeEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 *
 * Class which captures the request model data passed in from the GraphQL mutation
 *
 */
public class SubmitRunInput implements Serializable {

    /**
     * No field has a default. Anything the mutation omits stays null, unlike the pre-filled lists
     * of RunSettingsStepPojo.
     */
    private CSSApplicationTypeEnum mApplicationType;

    /**
     * Holds environment ids, not environment objects.
     */
    private List<Long> mEnvironments;

    private String mModuleCode;

    /**
     * Received as a JSON map scalar (see the setter), so option values arrive as whatever types
     * that scalar produces, typed here only as Serializable.
     */
    private Map<String, Serializable> mRunOptions;

    private CSSRunTypeEnum mRunType;

    private List<String> mSteps;

    /**
     * Taken as a JSON map scalar rather than a typed GraphQL input, so the keys are not checked
     * against a schema when the mutation is parsed.
     */
    private Map<String, List<ModuleEntity>> mEntities;

    /**
     * Same JSON map handling as the entities. Each key maps to its own list of filter values.
     */
    private Map<String, List<StepFieldFilterValue>> mFilters;

    /**
     * Returns the Application Type property
     *
     * @return CSSApplicationTypeEnum
     */
    public CSSApplicationTypeEnum getApplicationType() {
        return this.mApplicationType;
    }

    /**
     * Sets the Application Type property
     *
     * @param pApplicationType - CSSApplicationTypeEnum
     */
    public void setApplicationType(final CSSApplicationTypeEnum pApplicationType) {
        this.mApplicationType = pApplicationType;
    }

    /**
     * Returns the Environments property
     *
     * @return List<Long>
     */
    public List<Long> getEnvironments() {
        return this.mEnvironments;
    }

    /**
     * Sets the Environments property
     *
     * @param pEnvironments - List<Long>
     */
    public void setEnvironments(final List<Long> pEnvironments) {
        this.mEnvironments = pEnvironments;
    }

    /**
     * Returns the Module Code property
     *
     * @return String
     */
    public String getModuleCode() {
        return this.mModuleCode;
    }

    /**
     * Sets the Module Code property
     *
     * @param pModuleCode - String
     */
    public void setModuleCode(final String pModuleCode) {
        this.mModuleCode = pModuleCode;
    }

    /**
     * Returns the Run Options property
     *
     * @return Map<String,Serializable>
     */
    public Map<String, Serializable> getRunOptions() {
        return this.mRunOptions;
    }

    /**
     * Sets the Run Options property
     *
     * @param pRunOptions - Map<String,Serializable>
     */
    @GraphInputFieldMeta(scalarType = ScalarEnum.JSON_MAP)
    public void setRunOptions(final Map<String, Serializable> pRunOptions) {
        this.mRunOptions = pRunOptions;
    }

    /**
     * Returns the Run Type property
     *
     * @return CSSRunTypeEnum
     */
    public CSSRunTypeEnum getRunType() {
        return this.mRunType;
    }

    /**
     * Sets the Run Type property
     *
     * @param pRunType - CSSRunTypeEnum
     */
    public void setRunType(final CSSRunTypeEnum pRunType) {
        this.mRunType = pRunType;
    }

    /**
     * Returns the Steps property
     *
     * @return List<String>
     */
    public List<String> getSteps() {
        return this.mSteps;
    }

    /**
     * Sets the Steps property
     *
     * @param pSteps - List<String>
     */
    public void setSteps(final List<String> pSteps) {
        this.mSteps = pSteps;
    }

    /**
     * Returns the Entities property
     *
     * @return Map<String,List<ModuleEntity>>
     */
    public Map<String, List<ModuleEntity>> getEntities() {
        return this.mEntities;
    }

    /**
     * Sets the Entities property
     *
     * @param pEntities - Map<String,List<ModuleEntity>>
     */
    @GraphInputFieldMeta(scalarType = ScalarEnum.JSON_MAP)
    public void setEntities(final Map<String, List<ModuleEntity>> pEntities) {
        this.mEntities = pEntities;
    }

    /**
     * Returns the Filters property
     *
     * @return Map<String,List<StepFieldFilterValue>>
     */
    public Map<String, List<StepFieldFilterValue>> getFilters() {
        return this.mFilters;
    }

    /**
     * Sets the Filters property
     *
     * @param pFilters - Map<String,List<StepFieldFilterValue>>
     */
    @GraphInputFieldMeta(scalarType = ScalarEnum.JSON_MAP)
    public void setFilters(final Map<String, List<StepFieldFilterValue>> pFilters) {
        this.mFilters = pFilters;
    }

}
