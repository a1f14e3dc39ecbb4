/*
 * Decides which compared records and fields the comparison report hides, and yields a behavior set
 * up for the whitespace-exclusion flag.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;

import javax.annotation.Nullable;

public interface IComparisonBehavior {
    boolean shouldHideRecord(DataRecordMatch pMatchRecord);

    /**
     * pFieldDiff is null when the field has no recorded difference.
     */
    boolean shouldHideRecordField(ModuleStepField pFieldDef, @Nullable DataRecordDiff.FieldDiffResult pFieldDiff);

    IComparisonBehavior withExcludeWhiteSpaceDifferences(boolean pExcludeWhitespaceDifferences);
}
