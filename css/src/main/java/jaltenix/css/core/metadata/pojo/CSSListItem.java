package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * One item of a list of values.
 */
public class CSSListItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
