/*
 * Walks the module lifecycle on shared singletons. Before startup, executor calls are refused and
 * message keys resolve to themselves. After startup, keys resolve to text with arguments
 * substituted, and after shutdown calls are refused again. The steps depend on this order.
 */
package jaltenix.css.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaltenix.core.dataaccess.exceptions.FlexMessages;
import jaltenix.css.model.api.LicenseAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.exceptions.CSSModelMessages;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import org.junit.jupiter.api.Test;

class CSSModuleTest {
	private static String refusal() {
		// The executor throws before any service lookup while its refusal reason is set; the
		// reason appears in the message.
		return assertThrows(FlexRuntimeException.class,
				() -> CSSAPIExecutor.singleton().invoke(LicenseAPI.class, LicenseAPI::getCurrentLicense)).getMessage();
	}

	@Test
	void startupRegistersTheMessagesAndCallsAreRefusedOutsideStartupAndShutdown() {
		assertTrue(refusal().contains("has not been started"));
		// Before startup, getMessage returns the key itself, showing that no text is registered
		// for it yet.
		assertEquals(CSSModelMessages.EXC_MODULE_NOT_LICENSED, FlexMessages.getMessage(CSSModelMessages.EXC_MODULE_NOT_LICENSED));

		CSSModule.singleton().startup();
		assertEquals("The module is not licensed.", FlexMessages.getMessage(CSSModelMessages.EXC_MODULE_NOT_LICENSED));
		assertEquals("The plugin version 2.1 already exists.",
				FlexMessages.getMessage(CSSModelMessages.EXC_PLUGIN_VERSION___PLUGINVERSION___ALREADY_EXISTS, "2.1"));

		CSSModule.singleton().shutdown();
		assertTrue(refusal().contains("has been shut down"));
	}
}
