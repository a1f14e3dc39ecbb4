package jaltenix.css.core.process.sql.adapter;

/**
 * The SQL dialect of a database.
 */
public interface ISQLAdapter {

    /**
     * @return the select SQL of a date or timestamp column as text in the form yyyy-MM-dd HH:mm:ss
     */
    String getDateSelectValue(String pSelectSql);

    /**
     * @param pQuotedValue a date literal yyyy-MM-dd, quoted
     * @return the SQL date of the literal
     */
    String getDateFilterValue(String pQuotedValue);
}
