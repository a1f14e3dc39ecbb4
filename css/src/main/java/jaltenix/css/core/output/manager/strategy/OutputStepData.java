package jaltenix.css.core.output.manager.strategy;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.input.ModuleEntity;

import java.util.List;
import java.util.stream.Stream;

/**
 * The data of a step for one data source and entity, as the output strategies read it.
 */
public class OutputStepData {
    private final ModuleStepData mData;

    public OutputStepData(ModuleStepData pData) {
        mData = pData;
    }

    /**
     * @return the kept top-level records with their children attached
     */
    public Stream<DataRecord> getDataRecords() {
        return mData.getDataRecords().stream();
    }

    public int getFilteredRecordCount() {
        return mData.getDataRecords().size();
    }

    public int getTotalRecordCount() {
        return mData.getTotalRecordCount();
    }

    public ModuleEntity getEntity() {
        return mData.getEntity();
    }

    public CSSDataSource getDataSource() {
        return mData.getDataSource();
    }

    /**
     * @return the top-level base step
     */
    public BaseModuleStep getStep() {
        return mData.getStep();
    }

    public List<ModuleStepMessage> getMessages() {
        return mData.getMessages();
    }

    public boolean isInvalid() {
        return mData.isInvalid();
    }
}
