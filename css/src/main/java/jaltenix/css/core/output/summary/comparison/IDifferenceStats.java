package jaltenix.css.core.output.summary.comparison;

import java.util.List;

/**
 * Source of the Difference Summary's rows.
 */
public interface IDifferenceStats {
    List<DifferenceSummaryInput> getDifferenceInfo();
}
