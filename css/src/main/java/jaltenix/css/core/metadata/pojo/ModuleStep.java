package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents the Module Step Metadata
 */
public class ModuleStep implements Serializable {

    /**
     * This is part of the serialized form. Changing it makes previously serialized steps
     * unreadable by Java serialization.
     */
    private static final long serialVersionUID = 2988687938767774472L;

    /**
     * Must be unique within one module steps file, because the loader keys its step map on this
     * code and fails on a repeat. Group steps carry only this code until the loader resolves them.
     */
    private String mCode;


    private String mName;


    private String mDescription;


    private String mShortName;


    private String mOverridePrompt;


    private String mMenuPath;


    private String mFunctionName;


    private String mAdditionalInformation;


    /**
     * This is a primitive, so it reads false when the source gives no value.
     */
    private boolean mCustom;


    /**
     * The module loader overwrites this with the owning module's code for every step in the file.
     */
    private String mModuleCode;

    /**
     * The Object representing The Entity Type that the Module Step corresponds to
     */
    private EntityType mEntityTypeObject;

    /**
     * The Actual Entity Type that the Module Step corresponds to
     */
    private String mEntityType;

    /**
     * The loader sets this to the module whose steps file was read, and only for steps that a
     * group names. Nothing ties it to mBaseModule, so the two may disagree.
     */
    private CSSModule mBaseModuleObject;

    /**
     * The Actual Base Module that the Module Step corresponds to
     */
    private String mBaseModule;

    /**
     * The Object representing The Top Level/Base Module Step
     */
    private TopLevelBaseModuleStep mBaseTopLevelStepObject;

    /**
     * This is the code counterpart of mBaseTopLevelStepObject. Neither setter updates the other,
     * so the caller keeps the pair consistent.
     */
    private String mBaseTopLevelStep;

    /**
     * The Object representing additional Sql that could drive the Module
     */
    private AdditionalSql mAdditionalSql;


    private String mBaselineAdditionalIdentifier;


    /**
     * @return the {@link TopLevelBaseModuleStep} that this step pertains to
     */
    public TopLevelBaseModuleStep getBaseTopLevelStepObject() {
        return mBaseTopLevelStepObject;
    }

    /**
     * @return additional information about the module
     */
    public String getAdditionalInformation() {
        return mAdditionalInformation;
    }

    /**
     * Sets the value for additional information about the module
     *
     * @param pAdditionalInformation additional information about the module
     */
    public void setAdditionalInformation(String pAdditionalInformation) {
        this.mAdditionalInformation = pAdditionalInformation;
    }

    /**
     * @return the code to identify a module step
     */
    public String getCode() {
        return mCode;
    }

    /**
     * Sets the value of the code to identify a module step
     *
     * @param pCode the code to identify a module step
     */
    public void setCode(String pCode) {
        this.mCode = pCode;
    }

    /**
     * @return whether this is custom
     */
    public boolean isCustom() {
        return mCustom;
    }

    /**
     * Sets the value of whether this is custom
     *
     * @param pCustom whether this is custom
     */
    public void setCustom(boolean pCustom) {
        this.mCustom = pCustom;
    }

    /**
     * @return the name of the function to be executed
     */
    public String getFunctionName() {
        return mFunctionName;
    }

    /**
     * Sets the value of the function name to be executed
     *
     * @param pFunctionName function name
     */
    public void setFunctionName(String pFunctionName) {
        this.mFunctionName = pFunctionName;
    }

    /**
     * @return the path of the menu where this step can be found
     */
    public String getMenuPath() {
        return mMenuPath;
    }

    /**
     * Sets the path of the menu where this step can be found
     *
     * @param pMenuPath path of the menu where this step can be found
     */
    public void setMenuPath(String pMenuPath) {
        this.mMenuPath = pMenuPath;
    }

    /**
     * @return the name of the step
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the step
     *
     * @param pName name of the step
     */
    public void setName(String pName) {
        this.mName = pName;
    }

    /**
     * @return the {@link EntityType} that this step pertains to
     */
    public EntityType getEntityTypeObject() {
        return mEntityTypeObject;
    }

    /**
     * Sets the value of the {@link EntityType} that this step pertains to
     *
     * @param pEntityTypeObject {@link EntityType} that this step pertains to
     */
    public void setEntityTypeObject(EntityType pEntityTypeObject) {
        // This does not check the object against mEntityType.
        this.mEntityTypeObject = pEntityTypeObject;
    }

    /**
     * @return short name of the step
     */
    public String getShortName() {
        return mShortName;
    }

    /**
     * Sets the value of the short name of the step
     *
     * @param pShortName short name of the step
     */
    public void setShortName(String pShortName) {
        this.mShortName = pShortName;
    }

    /**
     * Sets the value of the {@link TopLevelBaseModuleStep} that this step pertains to
     *
     * @param pBaseTopLevelStepObject {@link TopLevelBaseModuleStep} that this step pertains to
     */
    public void setBaseTopLevelStepObject(TopLevelBaseModuleStep pBaseTopLevelStepObject) {
        // This leaves mBaseTopLevelStep unchanged.
        this.mBaseTopLevelStepObject = pBaseTopLevelStepObject;
    }

    /**
     * @return the {@link CSSModule} where this step can be found
     */
    public CSSModule getBaseModuleObject() {
        return mBaseModuleObject;
    }

    /**
     * Sets the value of the module where this step can be found
     *
     * @param pBaseModuleObject {@link CSSModule} where this step can be found
     */
    public void setBaseModuleObject(CSSModule pBaseModuleObject) {
        // This leaves mBaseModule unchanged.
        this.mBaseModuleObject = pBaseModuleObject;
    }

    /**
     * @return the {@link AdditionalSql} that this step pertains to
     */
    public AdditionalSql getAdditionalSql() {
        return mAdditionalSql;
    }

    /**
     * Sets the value of the {@link AdditionalSql} that this step pertains to
     *
     * @param pAdditionalSql {@link AdditionalSql} that this step pertains to
     */
    public void setAdditionalSql(AdditionalSql pAdditionalSql) {
        this.mAdditionalSql = pAdditionalSql;
    }

    /**
     * @return the code of the {@link TopLevelBaseModuleStep} that this step pertains to
     */
    public String getBaseTopLevelStep() {
        return mBaseTopLevelStep;
    }

    /**
     * Sets the code of the {@link TopLevelBaseModuleStep} that this step pertains to
     *
     * @param pBaseTopLevelStep code of the {@link TopLevelBaseModuleStep} that this step pertains to
     */
    public void setBaseTopLevelStep(String pBaseTopLevelStep) {
        this.mBaseTopLevelStep = pBaseTopLevelStep;
    }

    /**
     * @return the entity that this step pertains to
     */
    public String getEntityType() {
        return mEntityType;
    }

    /**
     * Sets the value of the entity that this step pertains to
     *
     * @param pEntityType entity that this step pertains to
     */
    public void setEntityType(String pEntityType) {
        // Changing the code does not clear mEntityTypeObject. The loader looks up the entity type
        // only while the object is null, so an object set earlier would stay.
        this.mEntityType = pEntityType;
    }

    /**
     * @return the code of the {@link CSSModule} where this step can be found
     */
    public String getBaseModule() {
        return mBaseModule;
    }

    /**
     * Sets the code of the module where this step can be found
     *
     * @param pBaseModule code of the {@link CSSModule} where this step can be found
     */
    public void setBaseModule(String pBaseModule) {
        this.mBaseModule = pBaseModule;
    }

    /**
     * @return description of the step
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets the value of the step's description
     *
     * @param pDescription description of the step
     */
    public void setDescription(String pDescription) {
        this.mDescription = pDescription;
    }

    /**
     * @return prompt that can be overridden by steps grouped to this module step when building a SQL statement
     */
    public String getOverridePrompt() {
        return mOverridePrompt;
    }

    /**
     * Sets the value of the prompt that can be overridden by steps grouped to this module step when building a SQL statement
     *
     * @param pOverridePrompt prompt that can be overridden by steps grouped to this module step when building a SQL statement
     */
    public void setOverridePrompt(String pOverridePrompt) {
        this.mOverridePrompt = pOverridePrompt;
    }

    /**
     * @return the Module Code associated to the Step
     */
    public String getModuleCode() {
        return mModuleCode;
    }

    /**
     * Sets the value the Module Code associated to the Step
     *
     * @param pModuleCode Module Code associated to the Step
     */
    public void setModuleCode(String pModuleCode) {
        // The module loader calls this for every step, so a value set here before loading is
        // replaced.
        this.mModuleCode = pModuleCode;
    }

    /**
     * @return optional identifier to lookup additional metadata
     */
    public String getBaselineAdditionalIdentifier() {
        return mBaselineAdditionalIdentifier;
    }

    /**
     * sets the value of optional identifier to lookup additional metadata
     *
     * @param pBaselineAdditionalIdentifier  optional identifier to lookup additional metadata
     */
    public void setBaselineAdditionalIdentifier(String pBaselineAdditionalIdentifier) {
        this.mBaselineAdditionalIdentifier = pBaselineAdditionalIdentifier;
    }
}
