package jaltenix.css.model.cache;

import jaltenix.css.model.api.LicenseAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache for license details and licensed modules.
 *
 */
public class LicenseCache {
	private static final String CLZ_NAM = LicenseCache.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	private static final LicenseCache sSingleton = new LicenseCache();
	/**
	 * License details and licensed modules have separate locks, so a slow load of one does not
	 * block reads of the other. clear takes them one after the other, never both at once.
	 */
	private static final Object LICENSE_LOCK = new Object();
	private static final Object LICENSE_MODULES_LOCK = new Object();

	private LicenseDetails mLicense = null;
	private final Map<CSSApplicationTypeEnum, List<String>> mLicensedModules = new HashMap<>();
	
	/**
	 * Private constructor for singleton.
	 */
	private LicenseCache(){
	}
	
	/**
	 * @return
	 * 		The singleton instance
	 */
	public static LicenseCache singleton() {
		return(LicenseCache.sSingleton);
	}
	
	/**
	 * Clear the cache.
	 * 
	 */
	public void clear() {
		final String METHOD = "clear";
		
		// Clear the license
		synchronized (LICENSE_LOCK) {
			LOG.logInfo(METHOD, "Clear license details cache.");
			this.mLicense = null;
		}
		
		// Clear the licensed modules
		synchronized (LICENSE_MODULES_LOCK) {
			LOG.logInfo(METHOD, "Clear licensed modules cache.");
			this.mLicensedModules.clear();
		}
	}
	
	/**
	 * Clear the licensed modules cache for a specific application type.
	 * 
	 * @param pApplicationType
	 * 		The application type
	 */
	public void clearLicensedModules(CSSApplicationTypeEnum pApplicationType) {
		final String METHOD = "clearLicensedModules";
		
		synchronized (LICENSE_MODULES_LOCK) {
			// Only this application type's entry is dropped; the other types and the license
			// details stay cached.
			LOG.logInfo(METHOD, "Clear licensed modules cache for {0}.", new Object[] {pApplicationType});
			this.mLicensedModules.remove(pApplicationType);
		}
	}
	
	/**
	 * Get the current license details.  This is stored into memory after the first read.
	 * 
	 * @return
	 * 		The loaded license
	 */
	public LicenseDetails getLicense() {
		final String METHOD = "getLicense";
		
		synchronized (LICENSE_LOCK) {
			if(this.mLicense == null) {
				LOG.logInfo(METHOD, "Load license details.");
				// Loading happens while the lock is held, so concurrent callers wait for a single
				// invoke. If the API returns null, the next call loads again.
				this.mLicense = CSSAPIExecutor.singleton().invoke(LicenseAPI.class, API -> API.getCurrentLicense());
			}
			
			return(this.mLicense);
		}
	}
	
	/**
	 * Get the licensed modules for a specific application type.  This is stored into memory after the first read.
	 * 
	 * @param pApplicationType
	 * 		The application type
	 * @return
	 * 		The licensed modules
	 */
	public List<String> getLicensedModules(CSSApplicationTypeEnum pApplicationType) {
		final String METHOD = "getLicensedModules";
		
		synchronized (LICENSE_MODULES_LOCK) {
			List<String> result = this.mLicensedModules.get(pApplicationType);
			
			// Check if we could not find it...
			if(result == null) {
				LOG.logInfo(METHOD, "Load licensed modules for {0}.", new Object[] {pApplicationType});
				result = CSSAPIExecutor.singleton().invoke(LicenseAPI.class, API -> API.getLicensedModules(pApplicationType));
				// A null result is stored as a null value, which get() cannot tell apart from a
				// missing key, so the next call reloads it.
				this.mLicensedModules.put(pApplicationType, result);
			}
			
			// The cached list itself is returned, so every caller shares the same instance until
			// it is cleared.
			return(result);
		}
	}	
}
