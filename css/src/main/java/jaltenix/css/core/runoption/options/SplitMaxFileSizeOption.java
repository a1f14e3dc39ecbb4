/*
 * Run option that, when splitting is asked for and an integer maximum size is given, checks that
 * the size lies in 1 to 10 MB and sets the output configuration's maximum file size in bytes. It
 * takes part in the run only when both inputs are given.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.core.dataaccess.jdbc.framework.impl.NumberValueRangeValidator;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that continues a document past the maximum file size (MB, 1 to 10) in a new one. </p>
 */
public class SplitMaxFileSizeOption extends OutputRunOption {
  private static final long serialVersionUID = 1893204566187329071L;

  private final Long mMaxFileSizeMB;

  public SplitMaxFileSizeOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    Serializable maxFileSize = pInputs.get(RunOptionEnum.MAXIMUM_FILE_SIZE);
    // Both inputs are needed: the split flag must be Boolean TRUE and the size must read as an
    // integer. Otherwise the size stays null and isValid is false.
    if (Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SPLIT_WHEN_FILE_EXCEEDS_MAX_SIZE)) && maxFileSize != null && FlexCommonUtils.isInteger(maxFileSize.toString())) {
      // Throws FlexAPIException for a size outside 1 to 10.
      new NumberValueRangeValidator(RunOptionEnum.MAXIMUM_FILE_SIZE.getDisplayName()).setRange(1L, 10L).setDataType("Integer").validate(maxFileSize.toString());
      mMaxFileSizeMB = Long.valueOf(maxFileSize.toString());
    } else {
      mMaxFileSizeMB = null;
    }
  }

  @Override
  public void setOutputConfiguration(OutputConfiguration pOutputConfiguration) {
    super.setOutputConfiguration(pOutputConfiguration);
    // Converts megabytes to bytes, e.g. 5 gives 5 * 1024 * 1024 = 5242880; in the 1 to 10 range
    // the Long product stays far from overflow.
    pOutputConfiguration.setMaxFileSize(mMaxFileSizeMB * 1024 * 1024);
  }

  @Override
  public boolean isValid() {
    return mMaxFileSizeMB != null;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField(RunOptionEnum.MAXIMUM_FILE_SIZE.getDisplayName(), new TextValue(mMaxFileSizeMB.toString())));
  }
}
