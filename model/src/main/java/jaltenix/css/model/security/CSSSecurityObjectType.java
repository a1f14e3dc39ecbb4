package jaltenix.css.model.security;

/**
 * The objects that the security policy manages.
 */
public enum CSSSecurityObjectType {
	ENVIRONMENT,
	GROUP,
	PLUGIN,
	PROCESS_DEFINITION,
	REALM,
	REQUEST,
	USER
}
