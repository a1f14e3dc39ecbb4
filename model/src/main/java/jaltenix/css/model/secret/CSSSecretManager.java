/*
 * Implements the empty secret manager interface, so this class can be passed to
 * registerSecretManager.
 */
package jaltenix.css.model.secret;

import jaltenix.core.services.secret.FlexSecretManagerFactory.IFlexSecretManager;

public class CSSSecretManager implements IFlexSecretManager {
}
