package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.filter.StepFiltersInput;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * What one fetch of a base step needs: the step, its entity, its filters, the context of its
 * parent step (for a sub step) and the replacement tokens of its SQL.
 */
public class ModuleStepFetchContext {
    private final ModuleStep mModuleStep;
    private final BaseModuleStep mBaseModuleStep;
    private final ModuleStepFetchContext mParentContext;
    private final ModuleEntity mEntity;
    private final StepFiltersInput mStepFilters;
    private final Map<String, String> mReplacementTokens;

    /**
     * The context of the module step's top-level base step.
     */
    public ModuleStepFetchContext(ModuleStep pModuleStep, ModuleEntity pEntity, StepFiltersInput pStepFilters) {
        this(pModuleStep, pModuleStep.getBaseTopLevelStepObject(), null, pEntity, pStepFilters, new HashMap<>());
    }

    /**
     * The context of a sub step: it shares the entity and the replacement tokens of its parent
     * context and has no module step, since the module step's additional SQL reaches it through
     * the parent's SQL.
     */
    public ModuleStepFetchContext(ModuleStepFetchContext pParentContext, SubBaseModuleStep pSubStep,
                                  StepFiltersInput pStepFilters) {
        this(null, pSubStep, pParentContext, pParentContext.mEntity, pStepFilters,
                pParentContext.mReplacementTokens);
    }

    private ModuleStepFetchContext(ModuleStep pModuleStep, BaseModuleStep pBaseModuleStep,
                                   ModuleStepFetchContext pParentContext, ModuleEntity pEntity,
                                   StepFiltersInput pStepFilters, Map<String, String> pReplacementTokens) {
        mModuleStep = pModuleStep;
        mBaseModuleStep = pBaseModuleStep;
        mParentContext = pParentContext;
        mEntity = pEntity;
        mStepFilters = pStepFilters == null ? new StepFiltersInput(List.of(), List.of()) : pStepFilters;
        mReplacementTokens = pReplacementTokens;
    }

    /**
     * @return the module step of a top-level context, null for a sub step
     */
    @Nullable
    public ModuleStep getModuleStep() {
        return mModuleStep;
    }

    public BaseModuleStep getBaseModuleStep() {
        return mBaseModuleStep;
    }

    public ModuleStepFetchContext getParentContext() {
        return mParentContext;
    }

    public ModuleEntity getEntity() {
        return mEntity;
    }

    public StepFiltersInput getStepFilters() {
        return mStepFilters;
    }

    /**
     * @return token (with its markers) to the SQL text that replaces it
     */
    public Map<String, String> getReplacementTokens() {
        return mReplacementTokens;
    }

    /**
     * Sets the token of the key to the key's replacement value of pValue (a null value is not replaced).
     */
    public void addReplacementToken(MetadataTokenKey pKey, Serializable pValue) {
        mReplacementTokens.put(pKey.getReplacementToken(), pKey.toReplacementValue(pValue));
    }
}
