package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

public class TertiaryRecordMatcher extends DataRecordKeyMatcher
{
    @Override
    protected String getKeyIdentifier()
    {
        // Fields marked "C3" form this key; runs after the secondary matcher.
        return "C3";
    }
}
