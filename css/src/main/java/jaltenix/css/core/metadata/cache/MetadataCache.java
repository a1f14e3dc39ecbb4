package jaltenix.css.core.metadata.cache;

import jaltenix.css.core.metadata.cache.loader.EntityTypeLoader;
import jaltenix.css.core.metadata.cache.loader.ModuleLoader;
import jaltenix.css.core.metadata.cache.loader.OnInitializationMetadataLoader;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.RunOptionsGroup;
import jaltenix.css.core.userpreferences.UserPreferencesGroup;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The metadata of one plugin folder: modules and entity types are read when the cache is made, a module's steps when
 * one of them is first asked for.
 */
public class MetadataCache {

    private final Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> mCache = new HashMap<>();

    private final ModuleLoader mModuleLoader;

    private final RunOptionsGroup mRunOptions;

    private final UserPreferencesGroup mUserPreferences;

    public MetadataCache(MetadataReader pReader) {
        mModuleLoader = new ModuleLoader(pReader);
        for (OnInitializationMetadataLoader<?> loader : List.of(mModuleLoader, new EntityTypeLoader(pReader))) {
            mCache.put(loader.getType(), loader.load(mCache));
        }
        mRunOptions = pReader.read("RunOptions.json", RunOptionsGroup.class);
        mUserPreferences = pReader.read("UserPreferences.json", UserPreferencesGroup.class);
    }

    /**
     * @return the cached object of the type with the key, null if there is none
     */
    public Serializable getObjectFromCache(Class<? extends Serializable> pType, String pKey) {
        Map<String, ? extends Serializable> objects = mCache.get(pType);
        return objects == null ? null : objects.get(pKey);
    }

    /**
     * @return the step of the module, its module populated with its steps
     */
    public synchronized ModuleStep getModuleStep(String pModuleCode, String pStepCode) {
        CSSModule module = (CSSModule) getObjectFromCache(CSSModule.class, pModuleCode);
        if (module == null) {
            throw new FlexRuntimeException(String.format("Unknown module %s.", pModuleCode));
        }
        mModuleLoader.populate(this, module);
        return module.getModuleSteps().stream().filter(step -> step.getCode().equals(pStepCode)).findFirst()
                .orElseThrow(() -> new FlexRuntimeException(String.format("Unknown step %s of module %s.", pStepCode, pModuleCode)));
    }

    public RunOptionsGroup getRunOptions() {
        return mRunOptions;
    }

    public UserPreferencesGroup getUserPreferencesGroups() {
        return mUserPreferences;
    }
}
