package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that leaves out the fields without a value unless they are shown. A missing field (a source without the compared record) has no value. </p>
 */
public class ShowFieldsWithNoValuesOption extends OutputRunOption {
  private static final long serialVersionUID = 4410832196575160331L;

  private final boolean mShow;

  public ShowFieldsWithNoValuesOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    mShow = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SHOW_FIELDS_WITH_NO_VALUES));
  }

  @Override
  public boolean shouldFilterDataRecordField(DataRecord.DataRecordField pRecordField) {
    return !mShow && (pRecordField == null || FlexCommonUtils.isEmpty(pRecordField.getStringValue()));
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField("Fields With No Values Shown", new TextValue(mShow ? "Yes" : "No")));
  }
}
