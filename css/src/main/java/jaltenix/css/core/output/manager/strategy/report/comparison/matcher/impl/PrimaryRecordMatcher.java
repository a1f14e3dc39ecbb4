/*
 * Matches records on the fields whose comparison marker is "C".
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

public class PrimaryRecordMatcher extends DataRecordKeyMatcher
{
    @Override
    protected String getKeyIdentifier()
    {
        return "C";
    }
}
