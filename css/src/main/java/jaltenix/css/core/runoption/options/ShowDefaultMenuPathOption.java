/*
 * When the SHOW_DEFAULT_MENU_PATH input is true, writes a "Menu Path: ..." line after each process
 * group step title, taken from that step's module step menu path. It also reports the setting as a
 * Yes/No legend value. The line is only written when the output document is presentational.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that handles rendering the menu path. </p>
 */
public class ShowDefaultMenuPathOption extends OutputRunOption {
  private static final long serialVersionUID = -7397644557871088546L;

  private final Boolean mShowDefaultMenuPath;

  /**
   * <p> Constructor. </p>
   *
   * @param pInputs the run option inputs
   */
  public ShowDefaultMenuPathOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    // A missing or non-Boolean input becomes false, so unboxing the field in the title hook cannot
    // throw.
    mShowDefaultMenuPath = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SHOW_DEFAULT_MENU_PATH));
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void afterDocWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData) {
    if (mShowDefaultMenuPath) {
      // A menu path of Admin > Users yields the text "Menu Path: Admin > Users".
      var displayText = String.format("Menu Path: %s", pProcessGroupStep.getModuleStep().getMenuPath());

      // Make sure it's actually presentational.
      if (this.getOutputDocument() instanceof IPresentationalDoc presentDoc) {
        // Any other document type gets nothing written, and no error is raised.
        presentDoc.writeText(new TextValue(displayText));
      }
    }
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(
        new OutputLegendField("Show Default Menu Path", new TextValue(Boolean.TRUE.equals(mShowDefaultMenuPath) ? "Yes" : "No"))
    );
  }
}
