package jaltenix.css.model.api;

import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.LicenseDetails;

import java.util.List;

/**
 * The licence service, called through {@link jaltenix.css.model.api.internal.CSSAPIExecutor}.
 */
public interface LicenseAPI {
	/**
	 * @return the current licence, or null when there is none
	 */
	LicenseDetails getCurrentLicense();

	/**
	 * @return the codes of the modules that the licence covers for the application type
	 */
	List<String> getLicensedModules(CSSApplicationTypeEnum pApplicationType);
}
