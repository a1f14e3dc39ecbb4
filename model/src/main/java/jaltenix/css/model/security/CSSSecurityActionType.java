package jaltenix.css.model.security;

/**
 * The actions that a permission allows on an object.
 */
public enum CSSSecurityActionType {
	CREATE("Create"),
	READ("Read"),
	UPDATE("Update"),
	REPORT("Report"),
	EXECUTE("Execute");

	private final String mDisplayName;

	CSSSecurityActionType(String pDisplayName) {
		mDisplayName = pDisplayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
