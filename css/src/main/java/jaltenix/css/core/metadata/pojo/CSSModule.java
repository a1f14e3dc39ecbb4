/*
 * A module read from Modules.json and cached by its code. Its step and step group lists have no
 * initial value, so they stay null until a setter fills them.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A module of an application (Modules.json); its steps and step groups come from its own steps file.
 */
public class CSSModule implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mCode;

    private String mName;

    /**
     * MetadataCache.getModuleStep searches this list by step code only after the module loader has
     * populated the module; read without that, it may be null.
     */
    private List<ModuleStep> mModuleSteps;

    /**
     * Groups refer to their steps as ModuleStep objects rather than codes once populated.
     */
    private List<ModuleStepGroup> mModuleStepGroups;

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

    public List<ModuleStep> getModuleSteps() {
        return mModuleSteps;
    }

    public void setModuleSteps(List<ModuleStep> pModuleSteps) {
        mModuleSteps = pModuleSteps;
    }

    public List<ModuleStepGroup> getModuleStepGroups() {
        return mModuleStepGroups;
    }

    public void setModuleStepGroups(List<ModuleStepGroup> pModuleStepGroups) {
        mModuleStepGroups = pModuleStepGroups;
    }
}
