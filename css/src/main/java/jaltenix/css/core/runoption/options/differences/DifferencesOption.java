/*
 * Run option that configures every comparison strategy among the run's output managers. It picks
 * the comparison behaviour named by DIFFERENCE_OPTION from a fixed map and passes the whitespace
 * setting both to that behaviour and to the strategy. Managers with other strategies are left
 * untouched. The option takes part only when DIFFERENCE_OPTION names one of the three keys.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.manager.OutputDocumentManager;
import jaltenix.css.core.output.manager.strategy.report.comparison.ComparisonStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * <p> Run Option that gives the comparison strategies the behaviour DIFFERENCE_OPTION names
 * ({@link #SHOW_ALL_FIELDS}, {@link #SHOW_RECORDS_WITH_DIFFERENCES} or {@link #SHOW_DIFFERENCES_ONLY}) and
 * the EXCLUDE_WHITE_SPACE_DIFFERENCE setting. </p>
 */
public class DifferencesOption extends OutputRunOption {
  public static final String SHOW_ALL_FIELDS = "SHOW_ALL_FIELDS";
  public static final String SHOW_RECORDS_WITH_DIFFERENCES = "SHOW_RECORDS_WITH_DIFFERENCES";
  public static final String SHOW_DIFFERENCES_ONLY = "SHOW_DIFFERENCES_ONLY";

  private static final long serialVersionUID = -4431687260911530287L;

  /**
   * Maps each accepted DIFFERENCE_OPTION text to a behaviour factory. isValid checks membership
   * here, so an unknown text leaves the option out of the run.
   */
  private static final Map<String, Supplier<IComparisonBehavior>> BEHAVIORS = Map.of(
      SHOW_ALL_FIELDS, ShowAllFieldsBehavior::new,
      SHOW_RECORDS_WITH_DIFFERENCES, ShowRecordsWithDifferencesBehavior::new,
      SHOW_DIFFERENCES_ONLY, ShowDifferencesOnlyBehavior::new);

  private final String mDifferenceOption;
  private final boolean mExcludeWhitespaceDifference;

  public DifferencesOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    // Any input type is read through toString, so matching against the map keys is on exact text,
    // e.g. SHOW_DIFFERENCES_ONLY.
    mDifferenceOption = pInputs.get(RunOptionEnum.DIFFERENCE_OPTION) == null ? null : pInputs.get(RunOptionEnum.DIFFERENCE_OPTION).toString();
    mExcludeWhitespaceDifference = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.EXCLUDE_WHITE_SPACE_DIFFERENCE));
  }

  @Override
  public void modifyOutputManagers(List<OutputDocumentManager<?>> pManagers) {
    pManagers.forEach(manager -> {
      // Each strategy gets its own behaviour, as a behaviour holds the whitespace setting.
      if (manager.getOutputStrategy() instanceof ComparisonStrategy comparison) {
        // The option text must be a map key, as isValid checks. The same whitespace flag is then
        // set, through the chained call on the setter's result, as the strategy's own setting.
        comparison.setDifferenceOptionType(BEHAVIORS.get(mDifferenceOption).get().withExcludeWhiteSpaceDifferences(mExcludeWhitespaceDifference))
            .setExcludeWhitespaceDifference(mExcludeWhitespaceDifference);
      }
    });
  }

  @Override
  public boolean isValid() {
    return mDifferenceOption != null && BEHAVIORS.containsKey(mDifferenceOption);
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    // Two legend rows: the option text as given, and Yes or No for the whitespace setting.
    return List.of(
        new OutputLegendField(RunOptionEnum.DIFFERENCE_OPTION.getDisplayName(), new TextValue(mDifferenceOption)),
        new OutputLegendField(RunOptionEnum.EXCLUDE_WHITE_SPACE_DIFFERENCE.getDisplayName(), new TextValue(mExcludeWhitespaceDifference ? "Yes" : "No")));
  }
}
