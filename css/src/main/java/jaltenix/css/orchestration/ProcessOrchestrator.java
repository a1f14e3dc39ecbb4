/*
 * Builds a module-step processor from a ProcessOrchestratorInput, runs it, and reports step
 * failures afterwards. The constructor removes requested steps that share a baseline key and
 * registers an error collector as instrumentation. Each run() then builds process groups, output
 * document managers and resolved run options, attaches them to a new ModuleStepProcessor and runs
 * it. Process groups depend on whether the output document type supports sectioned interleaving
 * and on the run type. Output managers depend on the run type, and a baseline run yields one data
 * document per step plus a log and an index.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.instrumentation.impl.ProgressLogger;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.document.interfaces.IDocSectioned;
import jaltenix.css.core.output.manager.OutputDocumentManager;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.output.manager.filter.ModuleStepOutputFilter;
import jaltenix.css.core.output.manager.strategy.baseline.BaselineDataStrategy;
import jaltenix.css.core.output.manager.strategy.baseline.BaselineIndexStrategy;
import jaltenix.css.core.output.manager.strategy.baseline.BaselineLogStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.EntityComparisonStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.EnvironmentComparisonStrategy;
import jaltenix.css.core.output.manager.strategy.report.singleenvironment.SingleEnvReportStrategy;
import jaltenix.css.core.process.ModuleStepProcessor;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.core.util.BaselineFilename;
import jaltenix.css.core.util.CoreUtils;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import org.apache.commons.lang3.SerializationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Main entry point that orchestrates the application of the core, plugin, and output document phases.
 */
public class ProcessOrchestrator
{
    private static final FlexLogger LOG = FlexLogger.getLogger(ProcessOrchestrator.class.getName());

    private final MetadataCache mMetadataCache;
    private final ProcessOrchestratorInput mInput;
    /**
     * Copied onto every processor that run() builds. It starts with the error collector, and
     * entries appear on a processor only if they were added before that run() call.
     */
    private final List<IProcessInstrumentation> mAdditionalInstrumentation = new ArrayList<>();
    /**
     * Filled while the processor runs; run() reads it afterwards to decide whether to throw.
     */
    private final ProcessGroupStepErrorCollector mProcessGroupStepErrorCollector = new ProcessGroupStepErrorCollector();

    public ProcessOrchestrator(MetadataCache pMetadataCache, ProcessOrchestratorInput pInput)
    {
        mMetadataCache = pMetadataCache;
        mInput = pInput;
        // Replaces the step list inside mInput, so the caller's input object is changed before any
        // other code reads the steps.
        validateInput();
        addInstrumentation(mProcessGroupStepErrorCollector);
    }

    /**
     * Takes effect at the next run(), because toProcessor copies this list only when it builds the
     * processor.
     */
    public void addInstrumentation(IProcessInstrumentation pInstrument)
    {
        mAdditionalInstrumentation.add(pInstrument);
    }

    /**
     * Deduplicates on base module, base top-level step and baseline additional identifier, keeping
     * the first step in input order. For example, two inputs that both resolve to base module M,
     * step T and a null identifier share the key "M-T-null", so only the first is kept.
     */
    private void validateInput()
    {
        String methodName = "validateInput";
        //Remove duplicate steps before running to avoid creating duplicate output
        Set<String> requestedSteps = new HashSet<>();
        List<PluginStepInput> validSteps = new ArrayList<>();
        mInput.getModuleSteps().forEach(step -> {
            ModuleStep modStep = mMetadataCache.getModuleStep(step.getModuleCode(), step.getModuleStepCode());
            final String key = String.format("%s-%s-%s", modStep.getBaseModule(), modStep.getBaseTopLevelStep(),  modStep.getBaselineAdditionalIdentifier());
            if(!requestedSteps.contains(key))
            {
                requestedSteps.add(key);
                validSteps.add(step);
            }
            else
            {
                LOG.logInfo(methodName, "Step {0} is duplicated. Skipping duplicate entries.", new Object[]{key});
            }
        });
        mInput.setModuleSteps(validSteps);
    }

    /**
     * Throws for the first entity step whose entity type has an empty list in the entities map, as
     * judged by FlexCommonUtils.isEmpty, so no processing starts.
     */
    private void validateEntities(List<ModuleStep> pEntitySteps)
    {
        for(ModuleStep entityStep : pEntitySteps)
        {
            String entityType = entityStep.getEntityType();
            if(FlexCommonUtils.isEmpty(mInput.getEntities().get(entityType)))
            {
                throw new IllegalArgumentException(String.format("No entities found for step %s. Expected %s", entityStep.getName(), entityType));
            }
        }
    }

    /**
     * Builds a fresh processor on each call. Step failures do not stop the run; the collector
     * gathers them and they are thrown together, one per line, after every step has been
     * processed.
     */
    public void run() throws FlexCheckedException
    {
        toProcessor().run();
        if(!mProcessGroupStepErrorCollector.getErrors().isEmpty())
        {
            throw new FlexCheckedException("Execution failed for one or more steps.\n" + FlexCommonUtils.toString(new ArrayList<>(mProcessGroupStepErrorCollector.getErrors()), "\n",false));
        }
    }

    private ModuleStepProcessor toProcessor()
    {
        // createProcessGroups runs here, so entity validation and the top-level step check can
        // throw before any output manager exists.
        ModuleStepProcessorInput processorInput = new ModuleStepProcessorInput(createProcessGroups(), mInput.getDataSources(), mInput.getRunType().getDisplayName(), mInput.getEntities());
        processorInput.withMaxParallelSteps(mInput.getMaxParallelSteps());
        processorInput.withRecordStoreFactory(mInput.getDataRecordStoreFactory());
        ModuleStepProcessor processor = new ModuleStepProcessor(processorInput);
        //Notify the attached instrumentation of the resolved RunOptions and allow them to replace output managers
        List<? extends OutputRunOption> runOptions = new RunOptionResolver().resolve(mInput);
        // Copied into an ArrayList because createOutputManagers may return an immutable list, and
        // run options change this list in place through modifyOutputManagers.
        List<OutputDocumentManager<?>> allManagers = new ArrayList<>(createOutputManagers(mInput.getOutputDocSet(), runOptions, createOutputConfiguration()));
        // Run options must be notified before the managers are registered below, so that any
        // replacement they make is what the processor receives.
        new InstrumentationHandler<>(runOptions).notify(opt -> opt.modifyOutputManagers(allManagers));
        allManagers.forEach(processor::addInstrumentation);
        // Register the listeners with the processor, despite possibly the same listener being added earlier
        runOptions.forEach(processor::addInstrumentation);
        // Registration order is output managers, run options, the progress logger, then added
        // instrumentation, which includes the error collector.
        processor.addInstrumentation(new ProgressLogger());
        mAdditionalInstrumentation.forEach(inst -> processor.addInstrumentation(inst));
        return processor;
    }

    /**
     * With a null title the configuration keeps its default. Otherwise every data source name is
     * removed and every "Configuration" becomes "Application Configuration". For example,
     * "Configuration PROD" with source PROD becomes "Application Configuration" after the trim.
     */
    private OutputConfiguration createOutputConfiguration()
    {
        OutputConfiguration config = new UserOutputConfiguration(mInput.getOutputPreferences());
        String outputTitle = mInput.getOutputTitle();
        if(outputTitle != null)
        {
            // remove data source names
            for(CSSDataSource ds : mInput.getDataSources())
            {
                outputTitle = outputTitle.replace(ds.getName(), "");
            }

            outputTitle = outputTitle.replace("Configuration", "Application Configuration");
            config.setOutputTitle(outputTitle.trim());
        }
        return config;
    }

    /**
     * With no document set there are no managers, and steps run without document output.
     */
    private List<OutputDocumentManager<?>> createOutputManagers(OutputDocumentSet pOutputDocSet, List<? extends OutputRunOption> pRunOptions, OutputConfiguration pOutputConfiguration)
    {
        if(pOutputDocSet == null)
        {
            return Collections.emptyList();
        }
        // Has one branch per run type, and each returns the managers for that type.
        return switch(mInput.getRunType()) {
            case BASELINE -> {
                // The baseline file names all use this first step's module code, and get(0) throws
                // if the step list is empty.
                PluginStepInput firstModStep = mInput.getModuleSteps().get(0);
                List<OutputDocumentManager<?>> baselineDocs = new ArrayList<>(mInput.getModuleSteps().stream().map(pluginStep -> {
                    ModuleStep moduleStep = mMetadataCache.getModuleStep(pluginStep.getModuleCode(), pluginStep.getModuleStepCode());
                    // Each step gets its own manager, filtered to that step's output. The
                    // strategy's boolean flag is true only when the request name contains "CSS1".
                    return new OutputDocumentManager<>(new OutputDocumentSet(pOutputDocSet.getOutputDocumentType(), new BaselineFilename(firstModStep.getModuleCode(), moduleStep).getName(), pOutputDocSet.getParentDirectory()), new BaselineDataStrategy(pRunOptions, mInput.getRequestName() != null && mInput.getRequestName().contains("CSS1")), pOutputConfiguration, new ModuleStepOutputFilter(pluginStep.getModuleCode(), pluginStep.getModuleStepCode()));
                }).toList());
                // Two extra documents are added: an HTML log named from the request name, and an
                // XML index named after the first step's module code.
                baselineDocs.addAll(List.of(
                        new OutputDocumentManager<>(new OutputDocumentSet(OutputDocumentType.HTML, getBaselineLogFileName(), pOutputDocSet.getParentDirectory()), new BaselineLogStrategy(pRunOptions), pOutputConfiguration),
                        new OutputDocumentManager<>(new OutputDocumentSet(OutputDocumentType.XML, firstModStep.getModuleCode(), pOutputDocSet.getParentDirectory()), new BaselineIndexStrategy(pRunOptions), pOutputConfiguration))
                );
                yield baselineDocs;
            }
            // HTML output reads WIDESCREEN_HTML and other types read WIDESCREEN_OUTPUT. An absent
            // value or anything other than TRUE gives false.
            case SINGLE_ENVIRONMENT -> List.of(new OutputDocumentManager<>(pOutputDocSet, new SingleEnvReportStrategy(pRunOptions,
                OutputDocumentType.HTML == pOutputDocSet.getOutputDocumentType() ?
                    Boolean.TRUE.equals(mInput.getRunOptions().get(RunOptionEnum.WIDESCREEN_HTML)) :
                    Boolean.TRUE.equals(mInput.getRunOptions().get(RunOptionEnum.WIDESCREEN_OUTPUT))
            ), pOutputConfiguration));
            case COMPARE_ENTITY -> List.of(new OutputDocumentManager<>(pOutputDocSet, new EntityComparisonStrategy(pRunOptions), pOutputConfiguration));
            case COMPARE_ENVIRONMENT -> List.of(new OutputDocumentManager<>(pOutputDocSet, new EnvironmentComparisonStrategy(pRunOptions), pOutputConfiguration));
        };
    }

    private String getBaselineLogFileName()
    {
        // Passes a length limit of 241, which is 255 minus the 4 characters of "-log" minus 10.
        String logFileName = CoreUtils.sanitizeFilename(mInput.getRequestName(), 255 - "-log".length() - 10);

        String target = "Configuration";
        // Only the last "Configuration" is replaced. For example, "HR_Configuration_Set" becomes
        // "HR_Baseline_Set-log".
        int index = logFileName.lastIndexOf(target);
        if(index != -1)
        {
            logFileName = logFileName.substring(0, index) + "Baseline" + logFileName.substring(index + target.length());
        }
        return logFileName + "-log";
    }

    /**
     * Every requested step passes through here when the groups are built, so a step without a
     * top-level step object stops the run with this exception.
     */
    private ModuleStep getModuleStep(String pModuleCode, String pModuleStepCode)
    {
        ModuleStep modStep = mMetadataCache.getModuleStep(pModuleCode, pModuleStepCode);
        if(modStep.getBaseTopLevelStepObject() == null)
        {
            throw new FlexRuntimeException("Top Level step not found: " + pModuleStepCode);
        }
        return modStep;
    }

    /**
     * Creates the process groups in a different way if applying to comparison reports.<br>
     * For a comparison, every module step is rendered for every entity in a single process group as the output must include <b>all</b> set of entity documents.
     * This is out of necessity because the current Document Manager implementation opens the documents separately during module step processing, and can only interleave module steps
     * if a module step supports paragraph content, implementing {@link jaltenix.css.core.output.document.interfaces.IDocSectioned}.<br>
     * <br>
     * If this behavior is changed to the Chapter level interleave in the future, the current process group creation logic will be able to support comparison steps without any modifications, since
     * the document managers will open the documents when the first chapter is created instead of when the first paragraph gets added. The only required changes would be to pass a list of comparison entities
     * to each <code>OutputManager</code> when being added to the {@link ModuleStepProcessor} so that the output manager can open the correct entity documents when a chapter item is created.
     */
    private List<ProcessGroup> createProcessGroups()
    {
        List<ProcessGroup> processGroups = new ArrayList<>();

        List<ModuleStep> allModuleSteps = mInput.getModuleSteps().stream().map(moduleStep -> getModuleStep(moduleStep.getModuleCode(), moduleStep.getModuleStepCode())).toList();
        // Steps without an entity type go to general groups; steps with one are grouped with
        // entities of that type.
        List<ModuleStep> generalModuleSteps = allModuleSteps.stream().filter(m -> m.getEntityTypeObject() == null).toList();
        List<ModuleStep> entityModuleSteps = allModuleSteps.stream().filter(m -> m.getEntityTypeObject() != null).toList();

        validateEntities(entityModuleSteps);

        if(mInput.getOutputDocSet() != null && IDocSectioned.class.isAssignableFrom(mInput.getOutputDocSet().getOutputDocumentType().getDocClass()))
        { // this document type supports interleaving, create a process group for each individual step
            if(!generalModuleSteps.isEmpty())
            {
                // A group holding one step is never null, so no null check is needed here.
                generalModuleSteps.forEach(gms -> processGroups.add(createProcessGroup(gms.getName(), List.of(gms), List.of())));
            }
            mInput.getEntities().forEach((entityType, entities) -> {
                // An entity type in the map with no requested steps yields an empty list.
                // createProcessGroup returns null for it and the group is skipped.
                List<ModuleStep> entityTypeSteps = entityModuleSteps.stream().filter(entityStep -> entityStep.getEntityType().equals(entityType)).toList();
                for(ModuleStep entityStep : entityTypeSteps)
                {
                    // Each entity step gets its own group, which carries every entity of its type.
                    ProcessGroup group = createProcessGroup(entityStep.getName(), List.of(entityStep), entities);
                    if(group != null)
                    {
                        processGroups.add(group);
                    }
                }
            });
        }
        else
        { // interleave not supported, create a single process group for each entity with all the steps or a process group for all general entities
            // Entity comparison builds its groups directly with ProcessGroupStep(step), so the
            // per-step filters and overrides that createProcessGroup takes from the input are not
            // passed. Each group is named by joining its entity names with " / ".
            if(mInput.getRunType() == CSSRunTypeEnum.COMPARE_ENTITY)
            {
                if(entityModuleSteps.isEmpty())
                {
                    throw new FlexRuntimeException("No entity steps found for entity comparison");
                }
                // entity comparison, there is guaranteed to only be a single entity type, but there may be multiple entities of that type
                mInput.getEntities().forEach((entityType, entities) -> processGroups.add(new ProcessGroup(entities.stream().map(ModuleEntity::getName).collect(Collectors.joining(" / ")), entityModuleSteps.stream().filter(entityStep -> entityStep.getEntityType().equals(entityType)).map(ProcessGroupStep::new).toList(), entities)));
            }
            else
            {
                if(!generalModuleSteps.isEmpty())
                {
                    // All general steps share one group, bound to the shared general process
                    // entity.
                    processGroups.add(createProcessGroup(ProcessGroup.GENERAL_PROCESS_ENTITY.getName(), generalModuleSteps, List.of(ProcessGroup.GENERAL_PROCESS_ENTITY)));
                }
                mInput.getEntities().forEach((entityType, entities) -> {
                    for(ModuleEntity entity : entities)
                    {
                        // Without interleaving, each entity gets its own group holding every step
                        // of its entity type.
                        ProcessGroup group = createProcessGroup(entity.getName(), entityModuleSteps.stream().filter(entityStep -> entityStep.getEntityType().equals(entityType)).toList(), List.of(entity));
                        if(group != null)
                        {
                            processGroups.add(group);
                        }
                    }
                });
            }
        }
        return processGroups;
    }

    /**
     * Returns null for an empty step list, and callers skip that group. Each cached step is
     * matched to its input by module code and step code, taking the first match. If no input
     * matches, orElseThrow throws NoSuchElementException.
     */
    @Nullable private ProcessGroup createProcessGroup(String pName, List<ModuleStep> pModuleSteps, List<ModuleEntity> pEntities)
    {
        if(FlexCommonUtils.isEmpty(pModuleSteps))
        {
            return null;
        }
        List<ProcessGroupStep> processSteps = pModuleSteps.stream().map(cachedStep -> {
            PluginStepInput stepInput = mInput.getModuleSteps().stream().filter(s -> s.getModuleStepCode().equals(cachedStep.getCode()) && s.getModuleCode().equals(cachedStep.getModuleCode())).findFirst().orElseThrow();
            StepFiltersInput filters = new StepFiltersInput(stepInput.getStandardFilters(), stepInput.getUserFilters());
            // The sub steps are cleared on a copy, so the metadata cache keeps them for later requests.
            ModuleStep moduleStep = stepInput.isParentRecordOnly() ? SerializationUtils.clone(cachedStep) : cachedStep;
            if(stepInput.isParentRecordOnly())
            {
                // Removing sub-steps leaves only the parent record to process. The change is made
                // on the clone, so the cached step is not affected.
                moduleStep.getBaseTopLevelStepObject().setSubSteps(null);
            }
            // The filters are keyed by the step's code. The override map records the step's
            // widescreen, seeded, deactivated and single-row-format choices, which are separate
            // from the run-wide options.
            return new ProcessGroupStep(moduleStep, Map.of(moduleStep.getCode(), filters), stepInput.isParentRecordOnly(), Map.of(RunOptionEnum.WIDESCREEN_OUTPUT, stepInput.isOverrideWidescreen(), RunOptionEnum.SHOW_SEEDED_DATA, stepInput.isOverrideShowSeeded(), RunOptionEnum.SHOW_DEACTIVATED_DATA, stepInput.isOverrideShowInactive(), RunOptionEnum.SINGLE_ROW_FORMAT, stepInput.isOverrideSingleRowFormat()));
        }).toList();
        // General steps in sectioned mode pass an empty list, so they use the constructor without
        // entities.
        if(!pEntities.isEmpty())
        {
            return new ProcessGroup(pName, processSteps, pEntities);
        }
        return new ProcessGroup(pName, processSteps);
    }
}
