package jaltenix.core.dataaccess.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * Base of the data objects that the GraphQL API reads and writes.
 */
public abstract class FlexDataObject extends BasePOJO
{
    private static final long serialVersionUID = 1L;
}
