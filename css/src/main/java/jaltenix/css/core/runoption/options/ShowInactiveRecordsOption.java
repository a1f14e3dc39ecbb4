/*
 * Hides and marks deactivated records. At the start of each process group step it adds a Boolean
 * field coded CSS_INACTIVE_IND to the step's top-level step object, built from each step SQL's
 * inactive expression. shouldFilterDataRecord drops records whose field is true unless deactivated
 * data is shown. getRecordValueStyle gives those records the inactive text style, and the legend
 * methods describe the marker and the setting.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run option to implement deactivated records.
 */
public class ShowInactiveRecordsOption extends OutputRunOption {
  /**
   * The code of the field holding the inactive indicator.
   */
  public static final String CSS_INACTIVE_FIELD_CODE = "CSS_INACTIVE_IND";

  private static final long serialVersionUID = 7264147193247592914L;

  private final Boolean mShowInactiveRecords;

  /**
   * <p> Constructor. </p>
   *
   * @param pAllOptions the run option inputs
   */
  public ShowInactiveRecordsOption(Map<RunOptionEnum, Serializable> pAllOptions) {
    super(pAllOptions);

    // A missing or non-Boolean input counts as false.
    mShowInactiveRecords = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_DEACTIVATED_DATA));
  }

  @Override
  public void onProcessGroupStepStart(ProcessGroupStep pProcessGroupStep) {
    super.onProcessGroupStepStart(pProcessGroupStep);

    var stepImpl = pProcessGroupStep.getModuleStep().getBaseTopLevelStepObject();
    // The field has to be on the step for isRecordInactive to read a value; without it the default
    // false applies, so no record is filtered or styled.
    this.addFieldToStep(stepImpl, this::createInactiveField, true);
  }

  private ModuleStepField createInactiveField(BaseModuleStep pStepImpl) {
    var stepField = new ModuleStepField();
    stepField.setDataType(DataTypeEnum.Boolean);
    stepField.setCode(CSS_INACTIVE_FIELD_CODE);
    stepField.setName("");
    // There is one single-entry FieldSql list per step SQL, in the same order, so a step with two
    // SQL entries gets two lists, each wrapping that SQL's inactive expression.
    stepField.setFieldSqls(
        pStepImpl.getStepSql().stream()
            .map(sql -> List.of(new FieldSql(sql.getInactive())))
            .toList());
    return stepField;
  }


  @Override
  public boolean shouldFilterDataRecord(DataRecord pRecord, CSSDataSource pEnvironment, ProcessGroupStep pProcessGroupStep) {
    boolean value = mShowInactiveRecords;

    // Figure out if we should flip it.
    if (FlexCommonUtils.isNotEmpty(pProcessGroupStep.getRunOptionOverridesMap()) && Boolean.TRUE.equals(pProcessGroupStep.getRunOptionOverridesMap().get(RunOptionEnum.SHOW_DEACTIVATED_DATA))) {
      value = !value;
    }

    return !value && isRecordInactive(pRecord);
  }

  private static boolean isRecordInactive(DataRecord pRecord) {
    // Only a value equal to Boolean.TRUE counts, and a missing field falls back to false, so the
    // record is treated as active.
    return Boolean.TRUE.equals(pRecord.getRecordFieldValue(CSS_INACTIVE_FIELD_CODE, false));
  }

  @Override
  public TextStyle getRecordValueStyle(DataRecord pDataRecord) {
    // Inactive records keep this style even when they are shown, and every other record gets null.
    if (isRecordInactive(pDataRecord)) {
      return this.getOutputConfiguration().getInactiveTextStyle();
    }

    return null;
  }

  @Override
  public void modifyDocLegend(WriteLegendInput pLegend) {
    super.modifyDocLegend(pLegend);

    pLegend.getMarkersGroup().addField("Inactive Record", new TextValue("", this.getOutputConfiguration().getInactiveTextStyle()));
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(
        new OutputLegendField("Deactivated Records Shown", new TextValue(Boolean.TRUE.equals(mShowInactiveRecords) ? "Yes" : "No"))
    );
  }
}
