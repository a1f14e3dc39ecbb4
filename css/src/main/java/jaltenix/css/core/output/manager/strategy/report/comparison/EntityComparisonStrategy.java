package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;

import java.util.List;

/**
 * Compares the records of an entity step across the entities of one data source; the entities are
 * the sources, so they are not split.
 */
public class EntityComparisonStrategy extends EnvironmentComparisonStrategy {

    public EntityComparisonStrategy(List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }

    @Override
    protected String getSourceNameFromOutputData(OutputStepData pOutputStepData) {
        return pOutputStepData.getEntity().getName();
    }

    @Override
    protected boolean shouldSplitEntities() {
        return false;
    }
}
