package jaltenix.css.core.output.document.link;

import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * A link to a process group step's heading. The ref is made of what identifies the step: its group's name
 * and its module step code.
 */
public class ProcessGroupStepLink extends DocumentLink {
    public ProcessGroupStepLink(ProcessGroupStep pProcessGroupStep) {
        super(getProcessGroupStepInternalRef(pProcessGroupStep));
    }

    public static String getProcessGroupStepInternalRef(ProcessGroupStep pProcessGroupStep) {
        return toRef("PGS", pProcessGroupStep.getProcessGroup().getName(), pProcessGroupStep.getModuleStep().getCode());
    }
}
