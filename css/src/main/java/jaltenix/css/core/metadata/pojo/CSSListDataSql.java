package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * The SQL of a list of values.
 */
public class CSSListDataSql implements Serializable {

    private static final long serialVersionUID = 1L;
}
