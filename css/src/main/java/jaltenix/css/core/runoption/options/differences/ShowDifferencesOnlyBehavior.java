/*
 * Comparison behavior that hides unchanged content. A record is hidden when neither it nor any
 * descendant record differs. A field is hidden when it matches, unless it is a history or
 * identifying field. The flag set through withExcludeWhiteSpaceDifferences makes whitespace-only
 * differences count as no difference in both checks.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class ShowDifferencesOnlyBehavior implements IComparisonBehavior {
   private boolean mExcludeWhitespaceDifferences = false;

   @Override
   public boolean shouldHideRecord(DataRecordMatch pCompareDataRecord) {
      // The check recurses, so every record in every child step's list must also be hideable.
      // Empty diff and child maps make allMatch true, so a record with nothing compared is hidden.
      return pCompareDataRecord.getDiffResults().values().stream().allMatch(this::hasNoDifference) &&
            pCompareDataRecord.getChildMatches().values().stream().allMatch(childStepRecords -> childStepRecords.stream().allMatch(this::shouldHideRecord));
   }

   @Override
   public boolean shouldHideRecordField(ModuleStepField pFieldDef, DataRecordDiff.FieldDiffResult pFieldDiff) {
      boolean hasNoDifferences = hasNoDifference(pFieldDiff);
      boolean notIdentifyingField = FlexCommonUtils.isEmpty(pFieldDef.getIdentifying());
      // History fields, and fields whose identifying value is non-empty, stay visible even when
      // unchanged.
      return !pFieldDef.isHistoryField() && hasNoDifferences && notIdentifyingField;
   }

   private boolean hasNoDifference(DataRecordDiff.FieldDiffResult pDiffResult) {
      // A null result means the values matched. && binds tighter than ||, so a whitespace
      // difference counts as none only while the flag is true, and the null test guards the type()
      // call.
      return pDiffResult == null ||
            DataRecordDiff.FieldDiffType.WHITESPACE_DIFF == pDiffResult.type() && mExcludeWhitespaceDifferences;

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
