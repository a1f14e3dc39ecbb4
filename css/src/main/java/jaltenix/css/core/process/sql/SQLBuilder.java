package jaltenix.css.core.process.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Collects the parts of a select statement. Empty parts are ignored; select, from and where go to
 * the current union branch, group by and order by follow the last branch. Once group by or order by
 * has closed the branches, from and where are added once, to every branch.
 */
public class SQLBuilder {
    private final List<Branch> mBranches = new ArrayList<>(List.of(new Branch()));
    private final List<String> mGroupBy = new ArrayList<>();
    private final List<String> mOrderBy = new ArrayList<>();
    private boolean mBranchesClosed;

    private record Branch(List<String> select, List<String> from, List<String> where) {
        Branch() {
            this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }
    }

    public void select(String pSelect) {
        add(current().select(), pSelect);
    }

    public void from(String pFrom) {
        branches().forEach(branch -> add(branch.from(), pFrom));
    }

    public void where(String pWhere) {
        branches().forEach(branch -> add(branch.where(), pWhere));
    }

    public void groupBy(String pGroupBy) {
        mBranchesClosed = true;
        add(mGroupBy, pGroupBy);
    }

    public void orderBy(String pOrderBy) {
        mBranchesClosed = true;
        add(mOrderBy, pOrderBy);
    }

    /**
     * Starts the next union branch.
     */
    public void union() {
        mBranches.add(new Branch());
    }

    /**
     * @return the from clauses of the current branch, without the keyword
     */
    public String getFromString() {
        return String.join(", ", current().from());
    }

    /**
     * @return the where clauses of the current branch joined with AND, without the keyword
     */
    public String getWhereString() {
        return whereOf(current());
    }

    public String toSQLString() {
        StringBuilder sql = new StringBuilder();
        for (Branch branch : mBranches) {
            sql.append(sql.length() == 0 ? "select " : " union select ").append(String.join(", ", branch.select()));
            appendClause(sql, " from ", String.join(", ", branch.from()));
            appendClause(sql, " where ", whereOf(branch));
        }
        appendClause(sql, " group by ", String.join(", ", mGroupBy));
        appendClause(sql, " order by ", String.join(", ", mOrderBy));
        return sql.toString();
    }

    private static void appendClause(StringBuilder pSql, String pKeyword, String pClause) {
        if (!pClause.isEmpty()) {
            pSql.append(pKeyword).append(pClause);
        }
    }

    private List<Branch> branches() {
        return mBranchesClosed ? mBranches : List.of(current());
    }

    private Branch current() {
        return mBranches.get(mBranches.size() - 1);
    }

    private static String whereOf(Branch pBranch) {
        return pBranch.where().stream().map(w -> "(" + w + ")").collect(Collectors.joining(" and "));
    }

    private static void add(List<String> pParts, String pPart) {
        if (pPart != null && !pPart.isBlank()) {
            pParts.add(pPart.trim());
        }
    }
}
