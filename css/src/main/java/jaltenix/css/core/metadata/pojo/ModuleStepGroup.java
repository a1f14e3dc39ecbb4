/*
 * A named, ordered group of a module's steps, with a reference back to its module.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of a module's steps, in order; the steps file gives each by its code only.
 */
public class ModuleStepGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mCode;

    private String mName;

    /**
     * Starts as an empty list, so it is empty rather than null when no setter call replaces it.
     */
    private List<ModuleStep> mGroupSteps = new ArrayList<>();

    /**
     * Written only through setParent; this class declares no getter for it.
     */
    private CSSModule mParent;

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

    public List<ModuleStep> getGroupSteps() {
        return mGroupSteps;
    }

    public void setGroupSteps(List<ModuleStep> pGroupSteps) {
        mGroupSteps = pGroupSteps;
    }

    public void setParent(CSSModule pParent) {
        mParent = pParent;
    }
}
