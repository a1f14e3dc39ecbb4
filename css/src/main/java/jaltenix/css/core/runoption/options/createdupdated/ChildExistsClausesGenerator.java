package jaltenix.css.core.runoption.options.createdupdated;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlDerivedTable;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.process.datafetching.checkexists.CheckExistsFactory;
import jaltenix.css.core.process.sql.SQLBuilder;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

/**
 * <p> Utility class to build EXISTS clauses over a step's child steps for use in a where clause. </p>
 */
public class ChildExistsClausesGenerator {
  private final BaseModuleStep mRootParentStep;
  private final CSSEnvironment mEnvironment;
  private final Function<BaseModuleStep, String> mExistsWhereFunction;

  /**
   * <p> Constructor. </p>
   *
   * @param pRootParentStep      the root 'parent' step to build child exists clauses for
   * @param pEnvironment         the CSS Environment
   * @param pExistsWhereFunction function generating the exists where clause for a step
   */
  public ChildExistsClausesGenerator(final BaseModuleStep pRootParentStep, CSSEnvironment pEnvironment, Function<BaseModuleStep, String> pExistsWhereFunction) {
    mRootParentStep = pRootParentStep;
    mEnvironment = pEnvironment;
    mExistsWhereFunction = pExistsWhereFunction;
  }

  /**
   * <p> Generates the List of children exists clauses. </p>
   *
   * @return the List of children exist clauses
   */
  public List<String> generateChildExistClauses() {
    var existClauses = new ArrayList<String>();

    // A root with no sub steps yields an empty list.
    if (FlexCommonUtils.isNotEmpty(mRootParentStep.getSubSteps())) {
      // These maps are keyed by step code. Each entry holds the FROM tables and relation clauses
      // of that step and all its ancestors below the root, so a nested subquery joins every table
      // back to the root's children.
      var childFromFields = new HashMap<String, List<String>>();
      var childRelationClauses = new HashMap<String, List<String>>();

      for (var child : mRootParentStep.getSubSteps()) {
        // This adds one clause per descendant, depth first, with each parent's clause before its
        // children's.
        existClauses.addAll(getChildExistsClauses(mRootParentStep, child, childFromFields, childRelationClauses, mEnvironment));
      }
    }

    return existClauses;
  }

  private List<String> getChildExistsClauses(BaseModuleStep pParent, SubBaseModuleStep pStep, Map<String, List<String>> pFromTables, Map<String, List<String>> pWhereRelationClauses, CSSEnvironment pEnvironment) {
    var existClauses = new ArrayList<String>();

    var existsWhere = mExistsWhereFunction.apply(pStep);

    var builder = new SQLBuilder();
    builder.select("1");
    builder.from(getFromTables(pParent, pStep, pFromTables, pEnvironment));
    getWhereRelationClauses(pParent, pStep, pWhereRelationClauses).forEach(builder::where);
    // The step's own filter comes after the relation clauses that tie it to its parent.
    builder.where(existsWhere);
    var existClause = String.format("EXISTS (%s)", builder.toSQLString());

    existClauses.add(existClause);

    // Recurse down.
    if (FlexCommonUtils.isNotEmpty(pStep.getSubSteps())) {
      for (var child : pStep.getSubSteps()) {
        // The maps already hold this step's entries, so each child extends them.
        existClauses.addAll(getChildExistsClauses(pStep, child, pFromTables, pWhereRelationClauses, pEnvironment));
      }
    }

    return existClauses;
  }

  private List<String> getWhereRelationClauses(BaseModuleStep pParent, SubBaseModuleStep pStep, Map<String, List<String>> pWhereRelationClauses) {
    // The root is never stored, so computeIfAbsent gives it an empty list. Copying keeps the
    // parent's list unchanged for sibling steps.
    var parentWhereClauses = pWhereRelationClauses.computeIfAbsent(pParent.getCode(), key -> new ArrayList<>());
    var whereClauses = new ArrayList<>(parentWhereClauses);

    for (var parameter : pStep.getParameters().stream().flatMap(Collection::stream).toList()) {
      // Each parameter ties this step's field to its parent's field.
      whereClauses.add(String.format("%s = %s", parameter.getThisSqlField(), parameter.getParentSqlField()));
    }
    pWhereRelationClauses.put(pStep.getCode(), whereClauses);

    return whereClauses;
  }


  private String getFromTables(BaseModuleStep pParent, SubBaseModuleStep pStep, Map<String, List<String>> pFromTables, CSSEnvironment pEnvironment) {
    var parentFromTables = pFromTables.computeIfAbsent(pParent.getCode(), key -> new ArrayList<>());

    var fromTables = new ArrayList<>(parentFromTables);
    for (var table : pStep.getStepSql().stream().flatMap(sql -> sql.getStepSqlTables().stream()).toList()) {
      // The first derived table whose condition passes is used, so list order matters. If none
      // passes, a FlexRuntimeException reports how many were checked.
      var derivedTable = table.getDerivedTables()
          .stream().filter(t -> evaluateCheckExistCondition(t.getCheckExistsConditionObject(), pEnvironment))
          .findFirst()
          .orElseThrow(() -> new FlexRuntimeException(String.format("Checked %s tables and found no valid table to derive.", table.getDerivedTables().size())));

      // The alias comes from the step table, not the derived one, so relation clauses keep working
      // whichever table is picked.
      var from = String.format("%s %s", getQualifiedTableName(derivedTable), table.getAlias());
      fromTables.add(from);
    }
    pFromTables.put(pStep.getCode(), fromTables);

    // Ancestors come first: a child with table "A a" under one with "B b" gives "B b,A a".
    return FlexCommonUtils.toString(fromTables, ",");
  }

  /**
   * <p> Handles getting the schema-qualified form of table name. </p>
   *
   * @param pTable the table to get full name for
   * @return the qualified name
   */
  protected String getQualifiedTableName(ModuleStepSqlDerivedTable pTable) {
    // Schema "HR" and object "EMP" give "HR.EMP". With an empty schema the result is just "EMP".
    if (FlexCommonUtils.isNotEmpty(pTable.getSchema())) {
      return String.format("%s.%s", pTable.getSchema(), pTable.getObjectName());
    }

    return pTable.getObjectName();
  }

  /**
   * <p> Evaluates the Check Exist condition. </p>
   *
   * @param pCondition   the condition to evaluate
   * @param pEnvironment the CSS Environment
   * @return true when there is no condition or the check passes, false otherwise
   */
  protected boolean evaluateCheckExistCondition(@Nullable CheckExistsCondition<?> pCondition, CSSEnvironment pEnvironment) {
    // A table without a condition is always usable.
    if (pCondition == null) return true;

    return CheckExistsFactory.get(pCondition, pEnvironment).exists(mEnvironment);
  }
}
