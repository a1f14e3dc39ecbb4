package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Application specific configuration of a field's select SQL, resolved by the SQL builder's application specific mapper.
 */
public class ApplicationSpecificConfig implements Serializable {

    private static final long serialVersionUID = 1L;
}
