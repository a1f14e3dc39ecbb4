package jaltenix.css.core.instrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Holds a list of instrumentation and notifies each one in the order it was added.
 */
public class InstrumentationHandler<T>
{
    private final List<T> mInstrumentation = new ArrayList<>();

    public InstrumentationHandler(List<? extends T> pInstrumentation)
    {
        addInstrumentation(pInstrumentation);
    }

    public void addInstrumentation(List<? extends T> pInstrumentation)
    {
        if (pInstrumentation != null)
        {
            mInstrumentation.addAll(pInstrumentation);
        }
    }

    public void notify(Consumer<T> pEvent)
    {
        mInstrumentation.forEach(pEvent);
    }

    /**
     * Asks each instrumentation in turn and stops at the first answer the test accepts.
     *
     * @return true when an instrumentation gave an answer that the test accepts
     */
    public <R> boolean run(Function<T, R> pQuestion, Predicate<R> pTest)
    {
        for (T instrumentation : mInstrumentation)
        {
            if (pTest.test(pQuestion.apply(instrumentation)))
            {
                return true;
            }
        }
        return false;
    }
}
