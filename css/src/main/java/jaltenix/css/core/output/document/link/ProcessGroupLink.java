/*
 * Derives a group's link id from its name alone through toRef, so "Pay Roll" becomes "PG-Pay_Roll"
 * and same-named groups share one id.
 */
package jaltenix.css.core.output.document.link;

import jaltenix.css.core.process.input.ProcessGroup;

/**
 * A link to a process group's heading.
 */
public class ProcessGroupLink extends DocumentLink {
    public ProcessGroupLink(ProcessGroup pProcessGroup) {
        super(getProcessGroupInternalRef(pProcessGroup));
    }

    public static String getProcessGroupInternalRef(ProcessGroup pProcessGroup) {
        return toRef("PG", pProcessGroup.getName());
    }
}
