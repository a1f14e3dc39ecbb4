/*
 * Wraps a java.util.logging Logger: every public method funnels into the private log method, which
 * builds a LogRecord only when the level is enabled. The entering and exiting variants pass their
 * varargs as one lazily rendered parameter under the fixed messages ENTRY {0} and RETURN {0}. As a
 * result, the array is turned into text only if a handler formats the record.
 */
package jaltenix.ff.common.core.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logger of the framework over java.util.logging. Each call names the method it is made from; a
 * message takes its arguments through {0}-style placeholders.
 */
public class FlexLogger
{
    private final Logger mLogger;

    private FlexLogger(String pName)
    {
        mLogger = Logger.getLogger(pName);
    }

    public static FlexLogger getLogger(String pName)
    {
        // Each call makes a new wrapper, but Logger.getLogger returns the same underlying logger
        // for the same name, so levels and handlers are shared.
        return new FlexLogger(pName);
    }

    public void logSevere(String pMethodName, Throwable pThrown, String pMessage, Object... pArgs)
    {
        log(Level.SEVERE, pMethodName, pThrown, pMessage, pArgs);
    }

    public void logWarning(String pMethodName, String pMessage, Object... pArgs)
    {
        log(Level.WARNING, pMethodName, null, pMessage, pArgs);
    }

    public void logInfo(String pMethodName, String pMessage, Object... pArgs)
    {
        log(Level.INFO, pMethodName, null, pMessage, pArgs);
    }

    public void logFine(String pMethodName, String pMessage, Object... pArgs)
    {
        log(Level.FINE, pMethodName, null, pMessage, pArgs);
    }

    public void logFiner(String pMethodName, String pMessage, Object... pArgs)
    {
        log(Level.FINER, pMethodName, null, pMessage, pArgs);
    }

    public void logFinest(String pMethodName, String pMessage, Object... pArgs)
    {
        log(Level.FINEST, pMethodName, null, pMessage, pArgs);
    }

    public void logFineEntering(String pMethodName, Object... pArgs)
    {
        log(Level.FINE, pMethodName, null, "ENTRY {0}", describe(pArgs));
    }

    public void logFineExiting(String pMethodName, Object... pResult)
    {
        log(Level.FINE, pMethodName, null, "RETURN {0}", describe(pResult));
    }

    public void logFinerEntering(String pMethodName, Object... pArgs)
    {
        log(Level.FINER, pMethodName, null, "ENTRY {0}", describe(pArgs));
    }

    public void logFinerExiting(String pMethodName, Object... pResult)
    {
        log(Level.FINER, pMethodName, null, "RETURN {0}", describe(pResult));
    }

    public void logFinestEntering(String pMethodName, Object... pArgs)
    {
        log(Level.FINEST, pMethodName, null, "ENTRY {0}", describe(pArgs));
    }

    public void logFinestExiting(String pMethodName, Object... pResult)
    {
        log(Level.FINEST, pMethodName, null, "RETURN {0}", describe(pResult));
    }

    /**
     * Returns an object whose toString runs Arrays.deepToString, deferring that work to formatting
     * time; nested arrays print element by element, so arguments 1 and int[]{2,3} give [1, [2,
     * 3]].
     */
    private Object describe(Object[] pArgs)
    {
        return new Object()
        {
            @Override
            public String toString()
            {
                return java.util.Arrays.deepToString(pArgs);
            }
        };
    }

    private void log(Level pLevel, String pMethodName, Throwable pThrown, String pMessage, Object... pArgs)
    {
        // Skips building the record when the level is disabled, so disabled calls cost little
        // beyond the varargs array.
        if (mLogger.isLoggable(pLevel))
        {
            LogRecord record = new LogRecord(pLevel, pMessage);
            record.setLoggerName(mLogger.getName());
            // Set explicitly so the record reports the logger's name rather than a class found
            // from the call stack, which would be this wrapper.
            record.setSourceClassName(mLogger.getName());
            record.setSourceMethodName(pMethodName);
            // These values fill the {0}-style placeholders when a formatter formats the message.
            record.setParameters(pArgs);
            // Null for every level except the severe one.
            record.setThrown(pThrown);
            mLogger.log(record);
        }
    }
}
