/*
 * Comparison behavior that drops whole records without differences but shows every field of any
 * record it keeps. A record is hidden when each field result is null or an excluded whitespace
 * difference, and every child record, checked recursively, is hidden too.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;

import javax.annotation.Nullable;

public class ShowRecordsWithDifferencesBehavior implements IComparisonBehavior {
   private boolean mExcludeWhitespaceDifferences = false;

   @Override
   public boolean shouldHideRecord(DataRecordMatch pCompareDataRecord) {
      // A whitespace-only difference hides the record only while the flag is set. A record with no
      // child steps passes the child check.
      return pCompareDataRecord.getDiffResults().values().stream().allMatch(d ->
            d == null || (DataRecordDiff.FieldDiffType.WHITESPACE_DIFF == d.type() && mExcludeWhitespaceDifferences)
                  ) &&
            pCompareDataRecord.getChildMatches().values().stream().allMatch(childStepRecords -> childStepRecords.stream().allMatch(this::shouldHideRecord));
   }

   @Override
   public boolean shouldHideRecordField(ModuleStepField pFieldDef, @Nullable DataRecordDiff.FieldDiffResult pFieldDiff) {
      // A kept record lists its unchanged fields alongside the changed ones. pFieldDiff may be
      // null and is not read.
      return false;
   }

   /**
    * Set whether this behavior should contain the ExcludeWhitespaceDifferences RunOption
    *
    * @param pExcludeWhiteSpaceDifferences Whether ExcludeWhitespaceDifferences is set
    * @return This behavior object
    */
   @Override
   public IComparisonBehavior withExcludeWhiteSpaceDifferences(boolean pExcludeWhiteSpaceDifferences) {
      mExcludeWhitespaceDifferences = pExcludeWhiteSpaceDifferences;
      return this;
   }
}
