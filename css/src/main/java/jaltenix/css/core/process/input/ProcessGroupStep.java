/*
 * Holds one module step as used inside a process group, together with its per-field filters, a
 * parent-record-only flag and run option overrides. The owning group is attached after
 * construction through setProcessGroup. equals and hashCode identify a step by its group name and
 * module step code, so the same code in two groups gives two different steps. Filters are created
 * lazily on first read, while run option overrides are copied into a map the step owns and are
 * handed out read-only.
 */
package jaltenix.css.core.process.input;

import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Defines a step associated with a ProcessGroup.
 */
public class ProcessGroupStep implements Serializable {
    private static final long serialVersionUID = 8677529554107586476L;
    private final ModuleStep mModuleStep;
    /**
     * Neither constructor sets this. equals and hashCode read the group's name, so setProcessGroup
     * must be called before steps are compared or hashed.
     */
    private ProcessGroup mProcessGroup;
    private Map<String, StepFiltersInput> mStepFilters;
    /**
     * Never null and owned by this step: the four-argument constructor copies the given entries in
     * rather than keeping the caller's map, so later changes to that map are not seen here.
     */
    private final Map<RunOptionEnum, Boolean> mRunOptionOverridesMap = new HashMap<>();
    private boolean mParentRecordOnly;

    public ProcessGroupStep(ModuleStep pModuleStep) {
        mModuleStep = pModuleStep;
    }

    public ProcessGroupStep(ModuleStep pModuleStep,
                            Map<String, StepFiltersInput> pStepFilters,
                            boolean pParentRecordOnly,
                            Map<RunOptionEnum, Boolean> pRunOptionOverridesMap) {
        mModuleStep = pModuleStep;
        mStepFilters = pStepFilters;
        mParentRecordOnly = pParentRecordOnly;
        if (FlexCommonUtils.isNotEmpty(pRunOptionOverridesMap)) {
            mRunOptionOverridesMap.putAll(pRunOptionOverridesMap);
        }
    }

    public ModuleStep getModuleStep() {
        return mModuleStep;
    }

    public ProcessGroup getProcessGroup() {
        return mProcessGroup;
    }

    public void setProcessGroup(ProcessGroup pProcessGroup) {
        mProcessGroup = pProcessGroup;
    }

    public Map<String, StepFiltersInput> getStepFilters() {
        // A null map, as left by the one-argument constructor or by setStepFilters(null), is
        // replaced by an empty mutable map, so entries a caller adds to the returned map are kept.
        if (mStepFilters == null) {
            mStepFilters = new HashMap<>();
        }

        return mStepFilters;
    }

    public void setStepFilters(Map<String, StepFiltersInput> pStepFilters) {
        mStepFilters = pStepFilters;
    }

    public boolean isParentRecordOnly() {
        return mParentRecordOnly;
    }

    public void setParentRecordOnly(boolean pParentRecordOnly) {
        mParentRecordOnly = pParentRecordOnly;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof ProcessGroupStep) {
            ProcessGroupStep otherPgs = (ProcessGroupStep) obj;
            // For example, step code S1 in group A and step code S1 in group B are unequal, while
            // two S1 steps in group A are equal even if their filters differ.
            return otherPgs.getProcessGroup().getName().equals(getProcessGroup().getName())
                    && otherPgs.getModuleStep().getCode().equals(getModuleStep().getCode());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal steps always get equal hash
        // codes.
        return Objects.hash(getProcessGroup().getName(), getModuleStep().getCode());
    }

    public Map<RunOptionEnum, Boolean> getRunOptionOverridesMap() {
        // The returned view is read-only, so overrides can only come in through the constructor.
        return Collections.unmodifiableMap(mRunOptionOverridesMap);
    }
}
