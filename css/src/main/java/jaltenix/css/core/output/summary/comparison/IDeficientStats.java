package jaltenix.css.core.output.summary.comparison;

import java.util.List;

/**
 * Source of the Deficient Record Summary's rows.
 */
public interface IDeficientStats {
    List<DeficientRecordSummaryInput> getDeficientInfo();
}
