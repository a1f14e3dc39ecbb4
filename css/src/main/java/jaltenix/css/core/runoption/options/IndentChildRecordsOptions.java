/*
 * Run option that turns on child record indentation in each output configuration it is given, when
 * the INDENT_CHILD_LEVELS input is Boolean TRUE; it is always valid, so the legend always shows
 * its setting.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that writes child records one level deeper per level. </p>
 */
public class IndentChildRecordsOptions extends OutputRunOption {
  private static final long serialVersionUID = -6044311927461583245L;

  private final boolean mIndentChildRecords;

  public IndentChildRecordsOptions(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    // Only Boolean TRUE enables it; null, false or a text such as "true" leave it off.
    mIndentChildRecords = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.INDENT_CHILD_LEVELS));
  }

  @Override
  public void setOutputConfiguration(OutputConfiguration pOutputConfiguration) {
    super.setOutputConfiguration(pOutputConfiguration);
    // This only switches indentation on, never off. The legend reads the configuration rather than
    // this field, so it shows Yes for a configuration that already indents.
    if (mIndentChildRecords) {
      pOutputConfiguration.setIndentChildRecords(true);
    }
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField(RunOptionEnum.INDENT_CHILD_LEVELS.getDisplayName(), new TextValue(getOutputConfiguration().shouldIndentChildRecords() ? "Yes" : "No")));
  }
}
