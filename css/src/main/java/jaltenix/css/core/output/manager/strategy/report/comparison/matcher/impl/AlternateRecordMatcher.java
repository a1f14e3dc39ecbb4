package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

/**
 * The last try when the matcher chain leaves no candidate: the fields marked "CA" form this key. A
 * step without such fields gives no match.
 */
public class AlternateRecordMatcher extends DataRecordKeyMatcher
{
    @Override
    protected String getKeyIdentifier()
    {
        return "CA";
    }

    @Override
    protected boolean isTerminatingComparison()
    {
        return true;
    }
}
