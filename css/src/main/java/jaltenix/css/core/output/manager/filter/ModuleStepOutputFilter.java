/*
 * Accepts only a module step whose module code and step code both equal the filter's.
 */
package jaltenix.css.core.output.manager.filter;

import jaltenix.css.core.metadata.pojo.ModuleStep;

/**
 * Restricts an output document manager to one module step.
 */
public class ModuleStepOutputFilter {
    private final String mModuleCode;
    private final String mModuleStepCode;

    public ModuleStepOutputFilter(String pModuleCode, String pModuleStepCode) {
        mModuleCode = pModuleCode;
        mModuleStepCode = pModuleStepCode;
    }

    public boolean accepts(ModuleStep pModuleStep) {
        // A step with the same code but in another module is rejected.
        return mModuleCode.equals(pModuleStep.getModuleCode()) && mModuleStepCode.equals(pModuleStep.getCode());
    }
}
