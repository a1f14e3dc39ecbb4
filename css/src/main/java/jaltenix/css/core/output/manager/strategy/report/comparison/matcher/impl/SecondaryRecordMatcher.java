package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

public class SecondaryRecordMatcher extends DataRecordKeyMatcher
{
    @Override
    protected String getKeyIdentifier()
    {
        // Fields marked "C2" form this key; runs after the primary matcher.
        return "C2";
    }
}
