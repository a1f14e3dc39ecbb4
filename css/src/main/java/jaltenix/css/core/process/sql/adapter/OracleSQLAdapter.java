/*
 * Builds Oracle SQL for the two date conversions ISQLAdapter declares by wrapping the given SQL in
 * TO_CHAR or TO_DATE with fixed format masks.
 */
package jaltenix.css.core.process.sql.adapter;

/**
 * The Oracle dialect.
 */
public class OracleSQLAdapter implements ISQLAdapter {

    @Override
    public String getDateSelectValue(String pSelectSql) {
        return String.format("TO_CHAR(%s, 'YYYY-MM-DD HH24:MI:SS')", pSelectSql);
    }

    @Override
    public String getDateFilterValue(String pQuotedValue) {
        return String.format("TO_DATE(%s, 'YYYY-MM-DD')", pQuotedValue);
    }
}
