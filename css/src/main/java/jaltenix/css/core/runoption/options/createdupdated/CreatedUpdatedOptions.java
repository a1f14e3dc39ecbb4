package jaltenix.css.core.runoption.options.createdupdated;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.AdditionalSql;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p> Run Option that fetches only the records created or updated inside its criteria, or whose child
 * records are. The criteria read the step fields CREATION_DATE, LAST_UPDATE_DATE, CREATED_BY and
 * LAST_UPDATED_BY; a step without them is not filtered and does not count as a child. Dates are Date or
 * epoch milliseconds (UTC), users a list or a comma separated text. </p>
 */
public class CreatedUpdatedOptions extends OutputRunOption {
  private static final long serialVersionUID = -8243057764391624780L;

  private static final List<RunOptionEnum> OPTIONS = List.of(
      RunOptionEnum.CREATED_UPDATED_AFTER_SPECIFIC_DATE,
      RunOptionEnum.CREATED_UPDATED_AFTER_SPECIFIC_DATE_TIME,
      RunOptionEnum.UPDATED_BEFORE_SPECIFIC_DATE,
      RunOptionEnum.UPDATED_BEFORE_SPECIFIC_DATE_TIME,
      RunOptionEnum.CREATED_UPDATED_BY_USER,
      RunOptionEnum.EXCLUDE_CREATED_UPDATED_BY_USERS);

  // The given criteria: the date as text, or the user names.
  private final Map<RunOptionEnum, List<String>> mCriteria = new EnumMap<>(RunOptionEnum.class);
  // The runtime SQL this option put on each step, taken off when the step ends (step metadata is shared).
  private final Map<BaseModuleStep, AdditionalSql> mAddedSql = new ConcurrentHashMap<>();

  public CreatedUpdatedOptions(Map<RunOptionEnum, Serializable> pInputs) {
    super(pInputs);
    OPTIONS.stream().filter(option -> pInputs.get(option) != null).forEach(option -> mCriteria.put(option, toText(option, pInputs.get(option))));
  }

  private static List<String> toText(RunOptionEnum pOption, Serializable pValue) {
    if (pOption.name().contains("USER")) {
      Collection<?> users = pValue instanceof Collection<?> list ? list : Arrays.asList(pValue.toString().split(","));
      return users.stream().map(user -> user.toString().trim()).toList();
    }
    var format = new SimpleDateFormat(isDateTime(pOption) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return List.of(format.format(pValue));
  }

  private static boolean isDateTime(RunOptionEnum pOption) {
    return pOption.name().endsWith("_TIME");
  }

  @Override
  public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pDataSource) {
    var step = pFetchContext.getBaseModuleStep();
    removeAddedSql(step, false);
    var where = new ArrayList<String>();
    String criteria = getCriteria(step);
    if (criteria != null) {
      var clauses = new ArrayList<>(List.of(criteria));
      if (pDataSource instanceof CSSEnvironment environment) {
        clauses.addAll(new ChildExistsClausesGenerator(step, environment, child -> Objects.requireNonNullElse(getCriteria(child), "1 = 0")).generateChildExistClauses());
      }
      where.add(String.join(" OR ", clauses));
    }
    // A sub step joined to its parent's from and where fetches only the children of the parent records that
    // the criteria keep, so that the children of the others are not orphans.
    var parentSql = pFetchContext.getParentContext() == null ? null : mAddedSql.get(pFetchContext.getParentContext().getBaseModuleStep());
    if (parentSql != null && step instanceof SubBaseModuleStep subStep && FlexCommonUtils.isNotEmpty(subStep.getParameters())
        && FlexCommonUtils.isEmpty(subStep.getRecursiveParameters())) {
      where.add(parentSql.getWhere());
    }
    if (where.isEmpty()) {
      return;
    }
    var sql = new AdditionalSql();
    sql.setWhere(where.size() == 1 ? where.get(0) : "(" + String.join(") AND (", where) + ")");
    step.getRuntimeAdditionalSql().add(sql);
    mAddedSql.put(step, sql);
  }

  @Override
  public void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pStepData) {
    removeAddedSql(pProcessGroupStep.getModuleStep().getBaseTopLevelStepObject(), true);
  }

  private void removeAddedSql(BaseModuleStep pStep, boolean pIncludeSubSteps) {
    var added = mAddedSql.remove(pStep);
    if (added != null) {
      pStep.getRuntimeAdditionalSql().remove(added);
    }
    if (pIncludeSubSteps && pStep.getSubSteps() != null) {
      pStep.getSubSteps().forEach(subStep -> removeAddedSql(subStep, true));
    }
  }

  /**
   * @return the where clause of the criteria on the step's own fields, null when the step lacks one of them
   */
  private String getCriteria(BaseModuleStep pStep) {
    String created = getFieldSql(pStep, "CREATION_DATE");
    String updated = getFieldSql(pStep, "LAST_UPDATE_DATE");
    String createdBy = getFieldSql(pStep, "CREATED_BY");
    String updatedBy = getFieldSql(pStep, "LAST_UPDATED_BY");
    if (created == null || updated == null || createdBy == null || updatedBy == null) {
      return null;
    }
    return "(" + String.join(" AND ", mCriteria.entrySet().stream().map(criterion -> switch (criterion.getKey()) {
      case CREATED_UPDATED_AFTER_SPECIFIC_DATE, CREATED_UPDATED_AFTER_SPECIFIC_DATE_TIME -> String.format("(%s >= %3$s OR %s >= %3$s)", created, updated, toSqlDate(criterion));
      case UPDATED_BEFORE_SPECIFIC_DATE, UPDATED_BEFORE_SPECIFIC_DATE_TIME -> String.format("%s < %s", updated, toSqlDate(criterion));
      case CREATED_UPDATED_BY_USER -> String.format("(%s IN (%3$s) OR %s IN (%3$s))", createdBy, updatedBy, toSqlList(criterion.getValue()));
      default -> String.format("%s NOT IN (%3$s) AND %s NOT IN (%3$s)", createdBy, updatedBy, toSqlList(criterion.getValue()));
    }).toList()) + ")";
  }

  private static String getFieldSql(BaseModuleStep pStep, String pFieldCode) {
    return pStep.getFields().stream()
        .filter(field -> pFieldCode.equals(field.getCode()))
        .flatMap(field -> field.getFieldSqls().stream().flatMap(List::stream))
        .map(FieldSql::getSelectSql)
        .filter(FlexCommonUtils::isNotEmpty)
        .findFirst().orElse(null);
  }

  private static String toSqlDate(Map.Entry<RunOptionEnum, List<String>> pCriterion) {
    return String.format("TO_DATE('%s', '%s')", pCriterion.getValue().get(0), isDateTime(pCriterion.getKey()) ? "YYYY-MM-DD HH24:MI:SS" : "YYYY-MM-DD");
  }

  private static String toSqlList(List<String> pUsers) {
    // Quotes doubled, as the step filters quote their values.
    return String.join(", ", pUsers.stream().map(user -> "'" + user.replace("'", "''") + "'").toList());
  }

  @Override
  public boolean isValid() {
    return !mCriteria.isEmpty();
  }

  @Override
  public List<OutputLegendField> getRunOptionGroupLegendValues() {
    return mCriteria.entrySet().stream().map(criterion -> new OutputLegendField(criterion.getKey().getDisplayName(), new TextValue(String.join(", ", criterion.getValue())))).toList();
  }
}
