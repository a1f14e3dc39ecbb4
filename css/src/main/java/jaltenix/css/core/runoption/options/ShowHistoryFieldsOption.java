/*
 * Run option that filters out record fields whose field definition is marked as a history field,
 * unless the SHOW_HISTORY_FIELDS input is Boolean TRUE; it is always valid.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that leaves out the history fields unless they are shown. </p>
 */
public class ShowHistoryFieldsOption extends OutputRunOption {
  private static final long serialVersionUID = -3190475562218843640L;

  private final boolean mShow;

  public ShowHistoryFieldsOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    mShow = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SHOW_HISTORY_FIELDS));
  }

  @Override
  public boolean shouldFilterDataRecordField(DataRecord.DataRecordField pRecordField) {
    // True means drop the field. A null field is kept by this option, and when mShow is true
    // nothing is dropped.
    return !mShow && pRecordField != null && pRecordField.getFieldDef().isHistoryField();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField("History Fields Shown", new TextValue(mShow ? "Yes" : "No")));
  }
}
