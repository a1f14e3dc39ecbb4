package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that leaves out the fields that select the not-implemented placeholder of the step SQL unless they are shown. </p>
 */
public class ShowFieldsNotImplementedOption extends OutputRunOption {
  /**
   * The value a field selects when none of its field SQL applies (see ModuleStepSQLBuilder).
   */
  public static final String NOT_IMPLEMENTED_VALUE = "CSS_FIELD_NOT_IMPLEMENTED";

  private static final long serialVersionUID = 2716403354098472515L;

  private final boolean mShow;

  public ShowFieldsNotImplementedOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    mShow = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SHOW_FIELDS_NOT_IMPLEMENTED));
  }

  @Override
  public boolean shouldFilterDataRecordField(DataRecord.DataRecordField pRecordField) {
    return !mShow && pRecordField != null && NOT_IMPLEMENTED_VALUE.equals(pRecordField.value());
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField("Fields Not Implemented Shown", new TextValue(mShow ? "Yes" : "No")));
  }
}
