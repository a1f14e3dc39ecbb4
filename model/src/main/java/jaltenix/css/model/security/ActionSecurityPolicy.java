package jaltenix.css.model.security;

/**
 * An action of an object's security policy.
 */
public class ActionSecurityPolicy {
	private final String mCode;
	private final String mDisplayName;
	private final String mDescription;
	/**
	 * Whether the permission can be overridden for a single object.
	 */
	private final boolean mOverridable;

	public ActionSecurityPolicy(String pCode, String pDisplayName, String pDescription) {
		this(pCode, pDisplayName, pDescription, false);
	}

	public ActionSecurityPolicy(String pCode, String pDisplayName, String pDescription, boolean pOverridable) {
		mCode = pCode;
		mDisplayName = pDisplayName;
		mDescription = pDescription;
		mOverridable = pOverridable;
	}
}
