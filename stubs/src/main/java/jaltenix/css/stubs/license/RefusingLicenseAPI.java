/*
 * Stand-in for the licence service: it knows of no licence, so it always refuses (no current
 * licence, no licensed modules). It makes and accepts no licence key.
 */
package jaltenix.css.stubs.license;

import jaltenix.css.model.api.LicenseAPI;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.LicenseDetails;

import java.util.List;

public class RefusingLicenseAPI implements LicenseAPI {
	@Override
	public LicenseDetails getCurrentLicense() {
		return null;
	}

	@Override
	public List<String> getLicensedModules(CSSApplicationTypeEnum pApplicationType) {
		return List.of();
	}
}
