/*
 * Data object with no fields of its own, serializable through BasePOJO.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

public class FlxUserDataObject extends FlexDataObject
{
    private static final long serialVersionUID = 1L;
}
