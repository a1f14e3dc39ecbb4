/*
 * Signals that a step's SQL cannot be built from its metadata, and prefixes each message with the
 * step code and environment name.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

/**
 * The SQL of a step cannot be built from its metadata in an environment.
 */
public class ModuleStepSQLException extends FlexRuntimeException {
    private static final long serialVersionUID = 1L;

    public ModuleStepSQLException(BaseModuleStep pStep, CSSEnvironment pEnvironment, String pMessage) {
        super(toMessage(pStep, pEnvironment, pMessage));
    }

    public ModuleStepSQLException(BaseModuleStep pStep, CSSEnvironment pEnvironment, Throwable pCause) {
        // The cause's message becomes the text; a cause without a message yields, for example,
        // "SQL of step X in environment Y: null".
        super(toMessage(pStep, pEnvironment, pCause.getMessage()), pCause);
    }

    private static String toMessage(BaseModuleStep pStep, CSSEnvironment pEnvironment, String pMessage) {
        return String.format("SQL of step %s in environment %s: %s", pStep.getCode(), pEnvironment.getName(), pMessage);
    }
}
