package jaltenix.css.core.process.datafetching.checkexists;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;

/**
 * Makes the check of a metadata check-exists condition.
 */
public final class CheckExistsFactory {

    /**
     * A check that asks an environment whether its condition holds there.
     */
    @FunctionalInterface
    public interface CheckExists {
        boolean exists(CSSEnvironment pEnvironment);
    }

    private CheckExistsFactory() {
    }

    /**
     * @throws IllegalArgumentException for a condition whose configuration no check knows
     */
    public static CheckExists get(CheckExistsCondition<?> pCondition, CSSEnvironment pEnvironment) {
        if (pCondition.getConfig() instanceof SQLCheckExistsConditionConfig config) {
            return environment -> environment.checkConditionExists(config);
        }
        throw new IllegalArgumentException("No check for the condition configuration " + pCondition.getConfig()
                + " in environment " + pEnvironment.getName());
    }
}
