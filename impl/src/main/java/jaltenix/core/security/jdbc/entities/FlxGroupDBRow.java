/*
 * Row class with no members; its class object can key FlexDBRow's registries.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;

public class FlxGroupDBRow extends FlexDBRow
{
}
