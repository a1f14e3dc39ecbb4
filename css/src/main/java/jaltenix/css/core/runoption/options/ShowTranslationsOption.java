/*
 * Run option that puts the SHOW_TRANSLATIONS_TOKEN replacement, the SQL literal 'Y' or 'N', into
 * each step's fetch context before the fetch, so step SQL can test it. It is always valid and
 * gives 'N' unless the input is Boolean TRUE.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p> Run Option that gives the step SQL the :SHOW_TRANSLATIONS token, 'Y' or 'N', so that metadata
 * can select the translated rows. </p>
 */
public class ShowTranslationsOption extends OutputRunOption {
  /**
   * The replacement token metadata SQL uses.
   */
  public static final String SHOW_TRANSLATIONS_TOKEN = ":SHOW_TRANSLATIONS";

  private static final long serialVersionUID = 8790413866318409275L;

  private final boolean mShowTranslations;

  public ShowTranslationsOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    mShowTranslations = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SHOW_TRANSLATIONS));
  }

  @Override
  public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pDataSource) {
    // The value carries its own quotes, so the token stands in SQL as a string literal, e.g.
    // :SHOW_TRANSLATIONS = 'Y'. It writes the replacement token map directly, keyed by the token
    // text with its leading colon, rather than through addReplacementToken.
    pFetchContext.getReplacementTokens().put(SHOW_TRANSLATIONS_TOKEN, mShowTranslations ? "'Y'" : "'N'");
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField("Translations Shown", new TextValue(mShowTranslations ? "Yes" : "No")));
  }
}
