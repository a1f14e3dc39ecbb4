/*
 * Data object with no fields beyond FlexDataObject's serializable base.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

public class RequestInputDataObject extends FlexDataObject {

    private static final long serialVersionUID = 1L;
}
