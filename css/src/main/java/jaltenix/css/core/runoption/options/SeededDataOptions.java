/*
 * Decides which records count as seeded data, and hides or styles them in the output. A record is
 * seeded when its CREATED_BY value is in the seeded-user list. It is amended when seeded but its
 * LAST_UPDATED_BY value is not in that list, and unamended otherwise. shouldFilterDataRecord
 * combines these checks with the run flags, getRecordValueStyle picks a style from them, and the
 * legend methods describe the markers and settings.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that handles how seeded data is rendered. </p>
 */
public class SeededDataOptions extends OutputRunOption {
  private static final long serialVersionUID = 3125439404426205105L;

  private final List<String> mSeededUsers;
  private final Boolean mShowSeededData;
  private final Boolean mExcludeAmendedSeeded;

  /**
   * <p> Constructor. </p>
   *
   * @param pInputs      the run option inputs
   * @param pSeededUsers list of seeded users
   */
  public SeededDataOptions(Map<RunOptionEnum, Serializable> pInputs, List<String> pSeededUsers) {
    super(pInputs);
    mSeededUsers = pSeededUsers;
    // Boolean.TRUE.equals turns a missing or non-Boolean input into false, so neither flag is ever
    // null.
    mShowSeededData = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SHOW_SEEDED_DATA));
    mExcludeAmendedSeeded = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.EXCLUDE_AMENDED_SEEDED_DATA));
  }

  @Override
  public void modifyDocLegend(WriteLegendInput pLegend) {
    super.modifyDocLegend(pLegend);

    pLegend.getMarkersGroup().addField("Seeded Data", new TextValue("TEXT", this.getOutputConfiguration().getSeededTextStyle()));
    pLegend.getMarkersGroup().addField("Amended Seeded Data", new TextValue("TEXT", this.getOutputConfiguration().getAmendedSeededTextStyle()));
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    // The amended entry is inverted because its flag excludes records: EXCLUDE_AMENDED_SEEDED_DATA
    // set to true is shown as No.
    return List.of(
        new OutputLegendField("Seeded Data Shown", new TextValue(Boolean.TRUE.equals(mShowSeededData) ? "Yes" : "No")),
        new OutputLegendField("Amended Seeded Data Shown", new TextValue(Boolean.TRUE.equals(mExcludeAmendedSeeded) ? "No" : "Yes")),
        new OutputLegendField("Users Considered Seeded", new TextValue(FlexCommonUtils.toString(mSeededUsers)))
    );
  }


  @Override
  public boolean shouldFilterDataRecord(DataRecord pRecord, CSSDataSource pEnvironment, ProcessGroupStep pProcessGroupStep) {
    // Determine whether to show seeded or not.
    boolean showSeededData = mShowSeededData;
    // A step override of TRUE flips the run-level setting instead of forcing it on, so run flag
    // true plus override TRUE hides unamended seeded records for that step.
    if (FlexCommonUtils.isNotEmpty(pProcessGroupStep.getRunOptionOverridesMap()) && Boolean.TRUE.equals(pProcessGroupStep.getRunOptionOverridesMap().get(RunOptionEnum.SHOW_SEEDED_DATA))) {
      showSeededData = !showSeededData;
    }
    // The override only touches unamended records; amended seeded records are dropped whenever the
    // exclude flag is set, whatever the step says.
    return (!showSeededData && isUnamendedSeededRecord(pRecord)) || (Boolean.TRUE.equals(mExcludeAmendedSeeded) && isAmendedSeededRecord(pRecord));
  }

  @Override
  public TextStyle getRecordValueStyle(DataRecord pDataRecord) {
    // The amended and unamended checks read the same LAST_UPDATED_BY value and exclude each other,
    // so their order does not matter; a record not created by a seeded user gets null.
    if (isAmendedSeededRecord(pDataRecord)) return this.getOutputConfiguration().getAmendedSeededTextStyle();
    if (isUnamendedSeededRecord(pDataRecord)) return this.getOutputConfiguration().getSeededTextStyle();

    return null;
  }

  protected boolean isAmendedSeededRecord(DataRecord pRecord) {
    // Example: CREATED_BY in the list and LAST_UPDATED_BY set to a user not in the list makes the
    // record amended; both values in the list makes it unamended.
    return isSeededRecord(pRecord) && (!mSeededUsers.contains(pRecord.getRecordFieldValue("LAST_UPDATED_BY", "")));
  }

  protected boolean isUnamendedSeededRecord(DataRecord pRecord) {
    return isSeededRecord(pRecord) && (mSeededUsers.contains(pRecord.getRecordFieldValue("LAST_UPDATED_BY", "")));
  }

  protected boolean isSeededRecord(DataRecord pRecord) {
    return mSeededUsers.contains(pRecord.getRecordFieldValue("CREATED_BY", ""));
  }
}
