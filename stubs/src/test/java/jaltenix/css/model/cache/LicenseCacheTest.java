package jaltenix.css.model.cache;

import static jaltenix.css.model.enums.CSSApplicationTypeEnum.CLOUD_ERP;
import static jaltenix.css.model.enums.CSSApplicationTypeEnum.ON_PREMISE_ERP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jaltenix.css.model.CSSModule;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The licence service here is the stand-in, which always refuses. Once the module is shut down, a
 * call that reaches the service throws, so a throw shows that the cache asked again.
 */
class LicenseCacheTest {
	@Test
	void refusedLicenceIsAskedForAgainAndClearedModulesAreReloaded() {
		LicenseCache cache = LicenseCache.singleton();
		CSSModule.singleton().startup();
		cache.clear();
		assertNull(cache.getLicense());
		assertEquals(List.of(), cache.getLicensedModules(CLOUD_ERP));
		assertEquals(List.of(), cache.getLicensedModules(ON_PREMISE_ERP));
		CSSModule.singleton().shutdown();

		assertThrows(FlexRuntimeException.class, cache::getLicense);
		assertEquals(List.of(), cache.getLicensedModules(CLOUD_ERP));
		cache.clearLicensedModules(CLOUD_ERP);
		assertThrows(FlexRuntimeException.class, () -> cache.getLicensedModules(CLOUD_ERP));
		assertEquals(List.of(), cache.getLicensedModules(ON_PREMISE_ERP));
		cache.clear();
		assertThrows(FlexRuntimeException.class, () -> cache.getLicensedModules(ON_PREMISE_ERP));
	}
}
