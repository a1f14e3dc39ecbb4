package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p> Run Option that shows the fields carrying a translation process as their code ({@link #CODE}),
 * their meaning ({@link #MEANING}) or both ({@link #BOTH}, "code - meaning"). The data source maps the
 * codes to their meanings. </p>
 */
public class ShowFlexFieldCodeMeaningOption extends OutputRunOption {
  public static final String CODE = "CODE";
  public static final String MEANING = "MEANING";
  public static final String BOTH = "BOTH";

  private static final long serialVersionUID = 6204874921035166382L;

  private final Serializable mCodeOrMeaning;
  // Code to meaning of each translated field, per data source; loaded once a run.
  private final Map<CSSDataSource, Map<ModuleStepField, Map<String, Serializable>>> mTranslations = new ConcurrentHashMap<>();

  public ShowFlexFieldCodeMeaningOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    mCodeOrMeaning = pInputs.get(RunOptionEnum.SHOW_FLEX_FIELD_CODE_OR_MEANING);
  }

  @Override
  public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pDataSource) {
    // The code is the raw value, so only a meaning needs the translations.
    if (CODE.equals(mCodeOrMeaning)) {
      return;
    }
    var translations = mTranslations.computeIfAbsent(pDataSource, dataSource -> new ConcurrentHashMap<>());
    pFetchContext.getBaseModuleStep().getFields().stream()
        .filter(field -> field.getSqlTranslationProcess() != null)
        .forEach(field -> translations.computeIfAbsent(field, key -> pDataSource.getTranslationData(field.getSqlTranslationProcess(), pFetchContext.getReplacementTokens())));
  }

  /**
   * Sets the display value of the record's translated fields; filters nothing.
   */
  @Override
  public boolean shouldFilterDataRecord(DataRecord pRecord, CSSDataSource pDataSource, ProcessGroupStep pProcessGroupStep) {
    var translations = mTranslations.getOrDefault(pDataSource, Map.of());
    pRecord.getRecordFieldMap().values().forEach(field -> {
      var meanings = field.getFieldDef() == null ? null : translations.get(field.getFieldDef());
      var meaning = meanings == null || field.value() == null ? null : meanings.get(field.value().toString());
      if (meaning != null) {
        field.setDisplayValue(MEANING.equals(mCodeOrMeaning) ? meaning.toString() : String.format("%s - %s", field.value(), meaning));
      }
    });
    return false;
  }

  @Override
  public boolean isValid() {
    return mCodeOrMeaning != null && List.of(CODE, MEANING, BOTH).contains(mCodeOrMeaning);
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField(RunOptionEnum.SHOW_FLEX_FIELD_CODE_OR_MEANING.getDisplayName(), new TextValue(mCodeOrMeaning.toString())));
  }
}
