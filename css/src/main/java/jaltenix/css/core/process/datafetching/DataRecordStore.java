package jaltenix.css.core.process.datafetching;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Holds the kept records of one fetch in memory.
 */
public class DataRecordStore {
    private final List<DataRecord> mDataRecords = new ArrayList<>();

    public void addDataRecord(DataRecord pRecord) {
        mDataRecords.add(pRecord);
    }

    public Stream<DataRecord> getDataRecords() {
        return mDataRecords.stream();
    }
}
