package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataMissingAttributesException;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepGroup;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * An On-Initialization Metadata Loader for the {@link CSSModule} object as it stored in the Modules.json file.  This also handles the creation of the
 * related Module Step and Module Step Group metadata using the Module context
 */
public class ModuleLoader extends OnInitializationMetadataLoader<CSSModule> implements IMetadataPopulator<CSSModule> {

    private static final FlexLogger LOG = FlexLogger.getLogger(ModuleLoader.class.getName());

    /**
     * Constructor which references the {@link MetadataReader} that can be leveraged to read resources
     *
     * @param pReader {@link MetadataReader} instance that leveraged for reading resources
     */
    public ModuleLoader(MetadataReader pReader) {
        super(pReader);
    }

    @Override
    public Class<? extends Serializable> getType() {
        return CSSModule.class;
    }

    @Override
    public String getFileName() {
        return "Modules.json";
    }

    @Override
    public Map<String, CSSModule> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache) {
        String methodName = "load";
        LOG.logFinestEntering(methodName);
        // Modules are keyed by their code.
        Map<String, CSSModule> moduleMap = loadObjectMapForFile(CSSModule::getCode, null);
        LOG.logFinestExiting(methodName);
        return moduleMap;
    }

    @Override
    public void populate(MetadataCache pCache, CSSModule pModule) {
        String methodName = "populate";
        LOG.logFinestEntering(methodName, pModule);
        // A null module is a no-op. Steps are read only when both lists are empty, so a module
        // that already has steps or groups is not read again.
        if (pModule != null && FlexCommonUtils.isEmpty(pModule.getModuleStepGroups()) && FlexCommonUtils.isEmpty(pModule.getModuleSteps())) {
            // Steps and step groups not yet populated: load them from the module's own ModuleSteps-%s.json file
            loadAndPopulateModuleStepsAndStepGroups(pModule, pCache);
        }
        LOG.logFinestExiting(methodName);
    }

    /**
     * Method which is responsible for loading the Module Steps and Module Step Groups of the
     * Module and then populating the Module with all this information
     *
     * @param pModule
     *            {@link CSSModule} object assuming its not null for which we read the Module Steps
     * @param pCache
     *            allows for referencing of Metadata (e.g. {@link EntityType} configuration when populating {@link CSSModule} step
     *            configuration
     */
    private void loadAndPopulateModuleStepsAndStepGroups(CSSModule pModule, MetadataCache pCache) {
        String methodName = "loadAndPopulateModuleStepsAndStepGroups";
        LOG.logFinestEntering(methodName, pModule.getCode());
        String moduleStepsFileName = deriveModuleStepsFileName(pModule.getCode());
        // The steps file is parsed as a CSSModule and used only as a holder for its steps and step
        // groups.
        CSSModule moduleWithSteps = mReader.read(moduleStepsFileName, CSSModule.class);
        // Throws if the file gives no object, no step groups or no steps, so the code below can
        // assume both lists have entries.
        validateModuleStepsAndStepGroups(moduleWithSteps, moduleStepsFileName);

        // The owning module's code is stamped on every step in the file, including steps that no
        // group names, and replaces any value read from the file.
        moduleWithSteps.getModuleSteps().forEach(step -> step.setModuleCode(pModule.getCode()));

        // The merge function throws on a repeated step code, so a duplicate in the file fails the
        // load instead of one step silently replacing another.
        Map<String, ModuleStep> moduleStepMap = moduleWithSteps.getModuleSteps().stream().
                collect(Collectors.toMap(ModuleStep::getCode, Function.identity(), (existingStep, duplicateStep) -> {
                    throw new MetadataDuplicateObjectException("ModuleStep", duplicateStep.getCode(), moduleStepsFileName);
                }));


        // Groups are resolved only after the map is complete, because a group's steps carry just
        // codes that are looked up in the map.
        for (ModuleStepGroup stepGroup : moduleWithSteps.getModuleStepGroups()) {
            // Link each group to its parent module and resolve its steps
            stepGroup.setParent(pModule);
            // The group's own step entries are replaced with the shared definitions from the map,
            // so one ModuleStep instance appears in the module's list and in every group that
            // names it.
            List<ModuleStep> linkedModuleSteps = getPopulatedModuleSteps(pModule, pCache, stepGroup, moduleStepMap, moduleStepsFileName);
            stepGroup.setGroupSteps(linkedModuleSteps);
        }

        // Assigned only after every group resolves. If anything above throws, the module keeps
        // empty lists, and a later populate call reads the file again.
        pModule.setModuleSteps(moduleWithSteps.getModuleSteps());
        pModule.setModuleStepGroups(moduleWithSteps.getModuleStepGroups());
        LOG.logFinestExiting(methodName);
    }

    /**
     * Gets the intersection of the {@link ModuleStepGroup} and {@link ModuleStep} objects which equates to the List of {@link ModuleStep} objects
     * associated to the {@link ModuleStepGroup}
     *
     * @param pModule
     *            {@link CSSModule} object assuming its not null
     * @param pCache
     *            {@link MetadataCache} which allows for the looking up of the {@link EntityType} of a Module Step
     * @param pStepGroup
     *            individual {@link ModuleStepGroup} being processed that allows the lookup of the linked {@link ModuleStep} objects from the linked
     *            Parent
     * @param pModuleStepMap
     *            {@link Map} (mapped by the respective Module Step Code) of all the {@link ModuleStep} objects for the given {@link CSSModule}
     *            being processed
     * @param pModuleStepsFileName
     *            name of the File being Processed
     * @return {@link List} of the {@link ModuleStep} objects linked to the {@link ModuleStepGroup} being processed
     */
    private List<ModuleStep> getPopulatedModuleSteps(CSSModule pModule, MetadataCache pCache, ModuleStepGroup pStepGroup,
                                                     Map<String, ModuleStep> pModuleStepMap, String pModuleStepsFileName) {
        String methodName = "getPopulatedModuleSteps";
        LOG.logFinestEntering(methodName, pModule.getCode(), pStepGroup.getCode(), pModuleStepMap.size(), pModuleStepsFileName);
        // Ensure the Module Step is Populated (not just code)
        List<ModuleStep> linkedModuleSteps = new ArrayList<>();
        // The group's step order is kept in the result.
        for(ModuleStep step : pStepGroup.getGroupSteps()) {
            ModuleStep stepDefinition = pModuleStepMap.get(step.getCode());
            if (stepDefinition == null) {
                // A group naming a step code not defined in the file fails the whole module load.
                throw new MetadataMissingChildException("Module Step", step.getCode(),
                        "child step", "Module Step Group", pStepGroup.getName(), pModuleStepsFileName);
            }
            // Only steps named by at least one group get a base module object.
            stepDefinition.setBaseModuleObject(pModule);
            // The lookup runs only when an entity type code is given and no object is set yet, so
            // a step shared by several groups is resolved once.
            if (FlexCommonUtils.isNotEmpty(stepDefinition.getEntityType()) && stepDefinition.getEntityTypeObject() == null) {
                // Associate the Entity Type
                EntityType cachedEntity = (EntityType) pCache.getObjectFromCache(EntityType.class, stepDefinition.getEntityType());
                stepDefinition.setEntityTypeObject(cachedEntity);
            }
            linkedModuleSteps.add(stepDefinition);
        }

        LOG.logFinestExiting(methodName, linkedModuleSteps);
        return linkedModuleSteps;
    }

    /**
     * Validates that the expected items are populated from the reading of the Module Steps File(s)
     *
     * @param pModule
     *            {@link CSSModule} object which should have module steps and module step groups connected
     * @param pModuleStepsFileName
     *            name of the File being Processed
     */
    private void validateModuleStepsAndStepGroups(CSSModule pModule, String pModuleStepsFileName) {
        validateMetadataObjectIsNotNull(pModule, pModuleStepsFileName);
        if (FlexCommonUtils.isEmpty(pModule.getModuleStepGroups())) {
            throw new MetadataMissingAttributesException("Module Step Groups", "Module", pModule.getCode(), pModuleStepsFileName);
        }
        if (FlexCommonUtils.isEmpty(pModule.getModuleSteps())) {
            throw new MetadataMissingAttributesException("Module Steps", "Module", pModule.getCode(), pModuleStepsFileName);
        }
    }

    /**
     * Derives the File Name for the Module Step for a given Module
     *
     * @param pModuleCode
     *            individual Module Code for which the Module Step File Name is being requested
     * @return name of the File that has the Module Step configuration
     */
    protected String deriveModuleStepsFileName(String pModuleCode) {
        // For example, module code ABC gives ModuleSteps-ABC.json.
        return String.format("ModuleSteps-%s.json", pModuleCode);
    }
}
