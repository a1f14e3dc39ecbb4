/*
 * Declares a row type for credential input that adds no members to FlexDBRow.
 */
package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;

public class CredentialInputDBRow extends FlexDBRow
{
}
