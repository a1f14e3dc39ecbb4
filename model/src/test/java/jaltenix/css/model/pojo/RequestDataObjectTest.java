/*
 * Checks that a request's run options come from the data loader registered as requestRunOptions,
 * keyed by the request id.
 */
package jaltenix.css.model.pojo;

import static org.junit.jupiter.api.Assertions.assertSame;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.DataFetchingEnvironmentImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.dataloader.DataLoaderFactory;
import org.dataloader.DataLoaderRegistry;
import org.junit.jupiter.api.Test;

class RequestDataObjectTest {
	@Test
	void runOptionsResolveThroughTheRequestRunOptionsLoader() {
		Map<Long, RequestInputDataObject> optionsByRequest = Map.of(7L, new RequestInputDataObject(), 8L, new RequestInputDataObject());
		DataLoaderRegistry registry = new DataLoaderRegistry();
		// The batch function must return one value per key in key order; here each key is mapped
		// to its entry in optionsByRequest.
		registry.register("requestRunOptions", DataLoaderFactory.<Long, RequestInputDataObject>newDataLoader(
				keys -> CompletableFuture.completedStage(keys.stream().map(optionsByRequest::get).toList())));
		DataFetchingEnvironment environment = DataFetchingEnvironmentImpl.newDataFetchingEnvironment().dataLoaderRegistry(registry).build();
		RequestDataObject request = new RequestDataObject();
		request.setRequestId(8L);

		// The loader only queues key 8 here, so the future is not complete yet.
		CompletableFuture<RequestInputDataObject> options = request.getRequestOptions(environment);
		// Dispatching sends the queued key to the batch function; without it, join would wait
		// forever.
		registry.dispatchAll();
		// assertSame proves that the exact object stored for id 8 comes back, not the one stored
		// for 7.
		assertSame(optionsByRequest.get(8L), options.join());
	}
}
