package jaltenix.css.core.process.input;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines the process properties associated with the selected
 * processName.
 */
public class ProcessGroup implements Serializable {
    /**
     * A placeholder general entity that is not mapped to an entity. It is used
     * as the only entity when no entities are supplied.
     */
    public static ModuleEntity GENERAL_PROCESS_ENTITY = new ModuleEntity("", "General");
    private final String mName;
    private final List<ProcessGroupStep> mProcessGroupSteps;
    private final List<ModuleEntity> mEntities;

    public ProcessGroup(String pName, List<ProcessGroupStep> pSteps) {
        mName = pName;
        // The caller's steps are copied, so later changes to the caller's list do not reach this
        // group.
        mProcessGroupSteps = new ArrayList<>(pSteps);
        // With no entities supplied, the group holds only the general placeholder entity, in a
        // list that cannot be modified.
        mEntities = List.of(GENERAL_PROCESS_ENTITY);
    }

    public ProcessGroup(String pName, List<ProcessGroupStep> pSteps, List<ModuleEntity> pEntities) {
        mName = pName;
        mProcessGroupSteps = new ArrayList<>(pSteps);
        // The entity list is kept as given, not copied.
        mEntities = pEntities;
    }

    public List<ProcessGroupStep> getProcessGroupSteps() {
        return mProcessGroupSteps;
    }

    public String getName() {
        return mName;
    }

    public List<ModuleEntity> getEntities() {
        return mEntities;
    }
}
