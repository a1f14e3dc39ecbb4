package jaltenix.css.model.api.internal;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Runs calls on the implementations of the module's APIs, found with {@link ServiceLoader}.
 * Calls are refused before {@link #startup()} and after {@link #shutdown()}.
 */
public final class CSSAPIExecutor {
	private static final CSSAPIExecutor sSingleton = new CSSAPIExecutor();

	private final Map<Class<?>, Object> mImplementations = new ConcurrentHashMap<>();
	/**
	 * Why calls are refused, or null while the executor runs.
	 */
	private volatile String mRefusal = "has not been started";

	private CSSAPIExecutor() {
	}

	public static CSSAPIExecutor singleton() {
		return sSingleton;
	}

	public void startup() {
		mRefusal = null;
	}

	public void shutdown() {
		mRefusal = "has been shut down";
		mImplementations.clear();
	}

	/**
	 * Run a call on the API's implementation.
	 *
	 * @return what the call returns
	 */
	public <A, R> R invoke(Class<A> pApi, Function<A, R> pCall) {
		String refusal = mRefusal;
		if (refusal != null) {
			throw new FlexRuntimeException("The CSS API executor " + refusal + ": " + pApi.getName() + " cannot be called.");
		}
		Object implementation = mImplementations.computeIfAbsent(pApi, api -> ServiceLoader.load(api).findFirst()
				.orElseThrow(() -> new FlexRuntimeException("No implementation of " + api.getName() + " is registered.")));
		return pCall.apply(pApi.cast(implementation));
	}
}
