package jaltenix.css.model.security;

import java.util.List;

/**
 * The security policy of one object type: the actions that permissions can allow on it.
 */
public class ObjectSecurityPolicy {
	private final CSSSecurityObjectType mObjectType;
	private final List<ActionSecurityPolicy> mActions;

	public ObjectSecurityPolicy(CSSSecurityObjectType pObjectType, List<ActionSecurityPolicy> pActions) {
		mObjectType = pObjectType;
		mActions = pActions;
	}

	/**
	 * @return the name of the object type
	 */
	public String getObjectType() {
		return mObjectType.name();
	}
}
