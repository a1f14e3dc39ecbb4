/*
 * Models user preferences as a tree in which each group holds its own preferences and its child
 * groups, so nesting can go to any depth. Both lists start empty rather than null, so a group
 * built without the setters can still be walked. The getters return the live lists, so adding to
 * them changes the group, while the setters replace the lists outright.
 */
package jaltenix.css.core.userpreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of user preferences and of nested groups (UserPreferences.json holds the root group).
 */
public class UserPreferencesGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mName;

    private List<UserPreference> mPreferences = new ArrayList<>();

    private List<UserPreferencesGroup> mGroups = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public List<UserPreference> getPreferences() {
        return mPreferences;
    }

    public void setPreferences(List<UserPreference> pPreferences) {
        mPreferences = pPreferences;
    }

    public List<UserPreferencesGroup> getGroups() {
        return mGroups;
    }

    public void setGroups(List<UserPreferencesGroup> pGroups) {
        mGroups = pGroups;
    }
}
