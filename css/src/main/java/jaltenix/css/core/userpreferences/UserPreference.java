/*
 * Holds one user preference as a serializable pair of code and display name. The code is the key
 * that run requests use for output preferences.
 */
package jaltenix.css.core.userpreferences;

import java.io.Serializable;

/**
 * A user preference that the application's plugin offers (UserPreferences.json).
 */
public class UserPreference implements Serializable {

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
