package jaltenix.css.core.process.input;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.datafetching.DataRecordStore;
import jaltenix.css.core.process.datafetching.DataRecordStoreFactory;

import java.util.List;
import java.util.Map;

/**
 * What the module step processor runs: the process groups over the data sources.
 */
public class ModuleStepProcessorInput {
    private final List<ProcessGroup> mProcessGroups;
    private final List<CSSDataSource> mDataSources;
    private final String mRunTypeName;
    private final Map<String, List<ModuleEntity>> mEntities;
    private int mMaxParallelSteps = 1;
    private DataRecordStoreFactory mRecordStoreFactory = DataRecordStore::new;

    public ModuleStepProcessorInput(List<ProcessGroup> pProcessGroups, List<CSSDataSource> pDataSources,
                                    String pRunTypeName, Map<String, List<ModuleEntity>> pEntities) {
        mProcessGroups = pProcessGroups;
        mDataSources = pDataSources;
        mRunTypeName = pRunTypeName;
        mEntities = pEntities;
    }

    /**
     * Steps run one after another; more parallel steps are accepted but not used.
     */
    public ModuleStepProcessorInput withMaxParallelSteps(int pMaxParallelSteps) {
        mMaxParallelSteps = pMaxParallelSteps;
        return this;
    }

    public ModuleStepProcessorInput withRecordStoreFactory(DataRecordStoreFactory pRecordStoreFactory) {
        mRecordStoreFactory = pRecordStoreFactory;
        return this;
    }

    public List<ProcessGroup> getProcessGroups() {
        return mProcessGroups;
    }

    public List<CSSDataSource> getDataSources() {
        return mDataSources;
    }

    /**
     * @return the display name of the run type
     */
    public String getRunTypeName() {
        return mRunTypeName;
    }

    /**
     * @return the entities by entity type code
     */
    public Map<String, List<ModuleEntity>> getEntities() {
        return mEntities;
    }

    public DataRecordStoreFactory getRecordStoreFactory() {
        return mRecordStoreFactory;
    }
}
