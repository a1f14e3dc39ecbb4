package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * A condition on the environment (e.g. that a table exists) that decides whether a piece of metadata applies.
 *
 * @param <T> type of the configuration that says what to check
 */
public class CheckExistsCondition<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T mConfig;

    public T getConfig() {
        return mConfig;
    }

    public void setConfig(T pConfig) {
        mConfig = pConfig;
    }
}
