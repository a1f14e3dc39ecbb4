/*
 * Run option that hands the SHOW_DATE_TRACKED_DATA_AS_OF_DATE input to each step fetch, unchanged,
 * as the AS_OF_DATE replacement token, and shows it as a date in the legend. It takes part in the
 * run only when that input is given.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * <p> Run Option that gives the step SQL the :AS_OF_DATE: token, the date the date tracked data is shown as of. </p>
 */
public class ShowDateTrackedDataOption extends OutputRunOption {
  private static final long serialVersionUID = -1902836625431557402L;

  private final Serializable mAsOfDate;

  public ShowDateTrackedDataOption(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    mAsOfDate = pInputs.get(RunOptionEnum.SHOW_DATE_TRACKED_DATA_AS_OF_DATE);
  }

  @Override
  public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pDataSource) {
    // The raw value goes in as given, whether a Date, a Long or text; no formatting happens here,
    // unlike for the legend.
    pFetchContext.addReplacementToken(MetadataTokenKey.AS_OF_DATE, mAsOfDate);
  }

  @Override
  public boolean isValid() {
    return mAsOfDate != null;
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return List.of(new OutputLegendField(RunOptionEnum.SHOW_DATE_TRACKED_DATA_AS_OF_DATE.getDisplayName(), new TextValue(toDisplayDate())));
  }

  private String toDisplayDate() {
    // SimpleDateFormat.format accepts a Date or a Number taken as epoch milliseconds. Formatting
    // in UTC keeps an epoch value on its UTC day whatever the server zone, e.g. 0L gives
    // 1970-01-01. Other values, such as text, show as their toString.
    if (mAsOfDate instanceof Date || mAsOfDate instanceof Long) {
      var format = new SimpleDateFormat("yyyy-MM-dd");
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(mAsOfDate);
    }
    return mAsOfDate.toString();
  }
}
