package jaltenix.css.core.runoption;

import jaltenix.css.core.metadata.pojo.RunOption;
import jaltenix.css.core.metadata.pojo.RunOptionsGroup;

import java.util.function.Consumer;

/**
 * Walks the run options of a group and of its nested groups, depth first.
 */
public class RunOptionsIterator {

    private final RunOptionsGroup mGroup;

    public RunOptionsIterator(RunOptionsGroup pGroup) {
        mGroup = pGroup;
    }

    public void onEach(Consumer<RunOption> pAction) {
        onEach(mGroup, pAction);
    }

    private static void onEach(RunOptionsGroup pGroup, Consumer<RunOption> pAction) {
        pGroup.getRunOptions().forEach(pAction);
        pGroup.getGroups().forEach(group -> onEach(group, pAction));
    }
}
