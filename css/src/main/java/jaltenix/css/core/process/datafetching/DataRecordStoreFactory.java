package jaltenix.css.core.process.datafetching;

/**
 * Makes the store of each fetch.
 */
@FunctionalInterface
public interface DataRecordStoreFactory {
    DataRecordStore createStore();
}
