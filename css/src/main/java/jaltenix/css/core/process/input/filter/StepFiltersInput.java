package jaltenix.css.core.process.input.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The standard and user filters of a step.
 */
public class StepFiltersInput implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<StepFieldFilterValue> mStepFilters = new ArrayList<>();

    public StepFiltersInput(List<StepFieldFilterValue> pStandardFilters, List<StepFieldFilterValue> pUserFilters) {
        if (pStandardFilters != null) {
            mStepFilters.addAll(pStandardFilters);
        }
        if (pUserFilters != null) {
            mStepFilters.addAll(pUserFilters);
        }
    }

    /**
     * @return the standard filters, then the user filters
     */
    public List<StepFieldFilterValue> getStepFilters() {
        return mStepFilters;
    }
}
