/*
 * Forms a tree of run options: each group holds its own options and child groups, so reading a
 * whole tree means walking mGroups recursively.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of run options and of nested groups (RunOptions.json holds the root group).
 */
public class RunOptionsGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mName;

    /**
     * Both lists start empty rather than null, so a new group can be iterated at once; a setter
     * given null replaces that.
     */
    private List<RunOption> mRunOptions = new ArrayList<>();

    private List<RunOptionsGroup> mGroups = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public List<RunOption> getRunOptions() {
        return mRunOptions;
    }

    public void setRunOptions(List<RunOption> pRunOptions) {
        mRunOptions = pRunOptions;
    }

    public List<RunOptionsGroup> getGroups() {
        return mGroups;
    }

    public void setGroups(List<RunOptionsGroup> pGroups) {
        mGroups = pGroups;
    }
}
