/*
 * Serializable bean pairing a run option's code with its name; the getters and setters are its
 * whole behaviour, and both fields stay null until set.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * A run option that the application's plugin offers (RunOptions.json).
 */
public class RunOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mCode;

    private String mName;

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }
}
