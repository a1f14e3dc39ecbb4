package jaltenix.css.core.userpreferences;

import java.util.function.Consumer;

/**
 * Walks the preferences of a group and of its nested groups, depth first.
 */
public class UserPreferencesIterator {

    private final UserPreferencesGroup mGroup;

    public UserPreferencesIterator(UserPreferencesGroup pGroup) {
        mGroup = pGroup;
    }

    public void onEach(Consumer<UserPreference> pAction) {
        onEach(mGroup, pAction);
    }

    private static void onEach(UserPreferencesGroup pGroup, Consumer<UserPreference> pAction) {
        pGroup.getPreferences().forEach(pAction);
        pGroup.getGroups().forEach(group -> onEach(group, pAction));
    }
}
