/*
 * Comparison behavior that shows everything: no record and no field is ever hidden. The whitespace
 * option is accepted but ignored, and the same instance is returned, so chained configuration
 * still works.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;

public class ShowAllFieldsBehavior implements IComparisonBehavior {

    @Override
    public boolean shouldHideRecord(DataRecordMatch pCompareDataRecord) {
        return false;
    }

    @Override
    public boolean shouldHideRecordField(ModuleStepField pFieldDef, DataRecordDiff.FieldDiffResult pFieldDiff) {
        return false;
    }

    @Override
    public IComparisonBehavior withExcludeWhiteSpaceDifferences(boolean pExcludeWhiteSpaceDifferences) {
        return this;
    }
}
