package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p> Run Option that gives the step SQL the language tokens: :Language is the language tag as given,
 * :NLSLanguage its language's English name in upper case (e.g. "fr" gives 'fr' and 'FRENCH'). </p>
 */
public class LanguageOption extends OutputRunOption {
  private static final long serialVersionUID = 5310297345610448231L;

  private final Serializable mLanguage;

  public LanguageOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    mLanguage = pInputs.get(RunOptionEnum.LANGUAGE);
  }

  @Override
  public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pDataSource) {
    String nlsLanguage = Locale.forLanguageTag(mLanguage.toString()).getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ROOT);
    pFetchContext.addReplacementToken(MetadataTokenKey.LANGUAGE, mLanguage);
    pFetchContext.addReplacementToken(MetadataTokenKey.NLS_LANGUAGE, nlsLanguage);
  }

  @Override
  public boolean isValid() {
    return mLanguage != null;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField(RunOptionEnum.LANGUAGE.getDisplayName(), new TextValue(mLanguage.toString())));
  }
}
