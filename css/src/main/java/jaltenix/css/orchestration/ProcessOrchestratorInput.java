/*
 * Carries everything one run needs: the run type, the requested steps, data sources, entities
 * keyed by entity type code, run options, output preferences, and where and under what title
 * output goes. Callers fill it through setters before the run reads it back through the getters.
 * Collection fields start empty rather than null, so a part never set reads as nothing requested.
 * Step parallelism and the record store factory are fixed by the class itself and have no setter.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.datafetching.DataRecordStore;
import jaltenix.css.core.process.datafetching.DataRecordStoreFactory;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.plugin.input.PluginStepInput;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A run request: run type, steps, data sources, entities, run options and output.
 */
public class ProcessOrchestratorInput {
    /**
     * Null until set, because nothing here picks a default run type.
     */
    private CSSRunTypeEnum mRunType;
    /**
     * The default from List.of() is immutable, so callers must pass a new list through the setter
     * rather than add to the default one.
     */
    private List<PluginStepInput> mModuleSteps = List.of();
    private List<CSSDataSource> mDataSources = List.of();
    /**
     * Unlike the two lists, the maps start as mutable HashMaps, so callers may fill them in place
     * through the getters.
     */
    private Map<String, List<ModuleEntity>> mEntities = new HashMap<>();
    private Map<RunOptionEnum, Serializable> mRunOptions = new HashMap<>();
    private Map<String, Serializable> mOutputPreferences = new HashMap<>();
    /**
     * Stays null unless setOutputDocSet is called.
     */
    private OutputDocumentSet<?> mOutputDocSet;
    private String mOutputTitle;
    private String mRequestName;

    public CSSRunTypeEnum getRunType() {
        return mRunType;
    }

    public void setRunType(CSSRunTypeEnum pRunType) {
        mRunType = pRunType;
    }

    public List<PluginStepInput> getModuleSteps() {
        return mModuleSteps;
    }

    public void setModuleSteps(List<PluginStepInput> pModuleSteps) {
        // Stores the caller's list as given, so later changes to that list show through
        // getModuleSteps.
        mModuleSteps = pModuleSteps;
    }

    public List<CSSDataSource> getDataSources() {
        return mDataSources;
    }

    public void setDataSources(List<CSSDataSource> pDataSources) {
        mDataSources = pDataSources;
    }

    /**
     * @return the entities by entity type code
     */
    public Map<String, List<ModuleEntity>> getEntities() {
        return mEntities;
    }

    public void setEntities(Map<String, List<ModuleEntity>> pEntities) {
        mEntities = pEntities;
    }

    public Map<RunOptionEnum, Serializable> getRunOptions() {
        return mRunOptions;
    }

    public void setRunOptions(Map<RunOptionEnum, Serializable> pRunOptions) {
        mRunOptions = pRunOptions;
    }

    /**
     * @return the user preferences by preference code
     */
    public Map<String, Serializable> getOutputPreferences() {
        return mOutputPreferences;
    }

    public void setOutputPreferences(Map<String, Serializable> pOutputPreferences) {
        mOutputPreferences = pOutputPreferences;
    }

    /**
     * @return the document set to write to; null writes no documents
     */
    public OutputDocumentSet<?> getOutputDocSet() {
        return mOutputDocSet;
    }

    public void setOutputDocSet(OutputDocumentSet<?> pOutputDocSet) {
        mOutputDocSet = pOutputDocSet;
    }

    public String getOutputTitle() {
        return mOutputTitle;
    }

    public void setOutputTitle(String pOutputTitle) {
        mOutputTitle = pOutputTitle;
    }

    public String getRequestName() {
        return mRequestName;
    }

    public void setRequestName(String pRequestName) {
        mRequestName = pRequestName;
    }

    /**
     * Steps are processed one after another.
     */
    public int getMaxParallelSteps() {
        // The value is a constant 1 whatever the number of steps or data sources.
        return 1;
    }

    public DataRecordStoreFactory getDataRecordStoreFactory() {
        // The constructor reference satisfies the factory interface, so each store the factory
        // makes is a new DataRecordStore.
        return DataRecordStore::new;
    }
}
