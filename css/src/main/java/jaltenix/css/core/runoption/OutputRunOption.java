package jaltenix.css.core.runoption;

import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.OutputDocumentManager;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * <p> A run option: listens to the process (registered with the processor) and to the output (cloned
 * into each output strategy). Every option shows its setting in the legend's run option group. </p>
 */
public abstract class OutputRunOption implements IProcessInstrumentation, IOutputInstrumentation, Serializable {
  private static final long serialVersionUID = -2471850634729180611L;

  // Set by the output strategy after it cloned this option, so never serialized.
  private transient OutputConfiguration mOutputConfiguration;
  private transient IOutputDocument mOutputDocument;

  /**
   * @param pInputs the run option inputs; each option reads its own
   */
  protected OutputRunOption(Map<RunOptionEnum, Serializable> pInputs) {
  }

  /**
   * @return true when the option takes part in the run
   */
  public abstract boolean isValid();

  /**
   * @return this option's settings, shown in the legend's run option group
   */
  public abstract List<OutputLegendField> getRunOptionGroupLegendValues();

  /**
   * Lets the option change the run's output managers before the run starts.
   */
  public void modifyOutputManagers(List<OutputDocumentManager<?>> pManagers) {
  }

  @Override
  public void modifyDocLegend(WriteLegendInput pLegend) {
    getRunOptionGroupLegendValues().forEach(field -> pLegend.getRunOptionsGroup().addField(field.name(), field.value()));
  }

  /**
   * Adds the field made by pFieldMaker to the step unless the step already has a field of its code
   * (step metadata is shared by runs, so the field is added once). The added field is hidden: the
   * option reads it, the output does not show it.
   *
   * @param pIncludeSubSteps true to add a field, made from each sub step, to every sub step below pStep too
   */
  protected void addFieldToStep(BaseModuleStep pStep, Function<BaseModuleStep, ModuleStepField> pFieldMaker, boolean pIncludeSubSteps) {
    var field = pFieldMaker.apply(pStep);
    if (pStep.getFields().stream().noneMatch(f -> field.getCode().equals(f.getCode()))) {
      field.setHidden(true);
      pStep.getFields().add(field);
    }
    if (pIncludeSubSteps && pStep.getSubSteps() != null) {
      pStep.getSubSteps().forEach(subStep -> addFieldToStep(subStep, pFieldMaker, true));
    }
  }

  protected OutputConfiguration getOutputConfiguration() {
    return mOutputConfiguration;
  }

  @Override
  public void setOutputConfiguration(OutputConfiguration pOutputConfiguration) {
    mOutputConfiguration = pOutputConfiguration;
  }

  protected IOutputDocument getOutputDocument() {
    return mOutputDocument;
  }

  @Override
  public void setOutputDocument(IOutputDocument pOutputDocument) {
    mOutputDocument = pOutputDocument;
  }

  /**
   * One label and value of the legend's run option group.
   */
  public record OutputLegendField(String name, TextValue value) {
  }
}
