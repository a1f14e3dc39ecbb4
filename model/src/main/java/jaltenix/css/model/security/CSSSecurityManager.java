package jaltenix.css.model.security;

import jaltenix.core.services.security.FlexSecurityManagerFactory.IFlexSecurityManager;

/**
 * The security manager of the CSS objects, whose actions {@link CSSSecurityPolicy} defines.
 */
public class CSSSecurityManager implements IFlexSecurityManager {
}
