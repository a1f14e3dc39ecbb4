package jaltenix.css.model.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * The details of a licence, as the licence service gives them.
 */
public class LicenseDetails extends BasePOJO {

    private static final long serialVersionUID = 1L;
}
