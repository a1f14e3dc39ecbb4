package jaltenix.css.core.process;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepDataNode;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.datafetching.message.ModuleStepError;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Fetches the data of every process group step from every data source, for each entity of the
 * step's group, and tells the instrumentation in this order: process start; per group: group
 * start; per step: step start; per data source: step environment start, a fetch per entity, step
 * environment end; step end (one output data per data source and entity); group end; process end.
 * Steps run one after another.
 */
public class ModuleStepProcessor {
    private static final FlexLogger LOG = FlexLogger.getLogger(ModuleStepProcessor.class.getName());

    private final ModuleStepProcessorInput mInput;
    private final InstrumentationHandler<IProcessInstrumentation> mInstrumentation = new InstrumentationHandler<>(null);

    public ModuleStepProcessor(ModuleStepProcessorInput pInput) {
        mInput = pInput;
    }

    public void addInstrumentation(IProcessInstrumentation pInstrumentation) {
        mInstrumentation.addInstrumentation(List.of(pInstrumentation));
    }

    public void run() {
        mInput.getProcessGroups().forEach(group -> group.getProcessGroupSteps().forEach(step -> step.setProcessGroup(group)));
        mInstrumentation.notify(inst -> inst.onProcessStart(mInput));
        for (ProcessGroup group : mInput.getProcessGroups()) {
            mInstrumentation.notify(inst -> inst.onProcessGroupStart(group));
            for (ProcessGroupStep step : group.getProcessGroupSteps()) {
                mInstrumentation.notify(inst -> inst.onProcessGroupStepStart(step));
                List<OutputStepData> stepData = new ArrayList<>();
                for (CSSDataSource dataSource : mInput.getDataSources()) {
                    mInstrumentation.notify(inst -> inst.onStepEnvironmentStart(step, dataSource));
                    List<ModuleStepData> sourceData = group.getEntities().stream().map(entity -> fetch(step, dataSource, entity)).toList();
                    mInstrumentation.notify(inst -> inst.onStepEnvironmentEnd(step, dataSource, sourceData));
                    sourceData.forEach(data -> stepData.add(new OutputStepData(data)));
                }
                mInstrumentation.notify(inst -> inst.onProcessGroupStepEnd(step, stepData));
            }
            mInstrumentation.notify(inst -> inst.onProcessGroupEnd(group));
        }
        mInstrumentation.notify(inst -> inst.onProcessEnd(mInput));
    }

    /**
     * One fetch of a step for an entity; a failure becomes an error on the data and marks it invalid.
     */
    private ModuleStepData fetch(ProcessGroupStep pStep, CSSDataSource pDataSource, ModuleEntity pEntity) {
        ModuleStepFetchContext context = new ModuleStepFetchContext(pStep.getModuleStep(), pEntity,
                pStep.getStepFilters().get(pStep.getModuleStep().getCode()));
        ModuleStepDataNode root = new ModuleStepDataNode(context, pDataSource, mInput.getRecordStoreFactory().createStore());
        ModuleStepData data = new ModuleStepData(root, pEntity);
        try {
            fetchNode(pStep, root, pDataSource);
            Integer totalCount = pDataSource.getTotalCount(context);
            data.setTotalRecordCount(totalCount == null ? 0 : totalCount);
            data.joinChildRecords(pStep, record -> !isFiltered(pStep, record, pDataSource));
        } catch (Exception e) {
            LOG.logSevere("fetch", e, "Fetch of step {0} from {1} for {2} failed", pStep.getModuleStep().getCode(),
                    pDataSource.getName(), pEntity.getName());
            root.addMessage(new ModuleStepError(pStep, pDataSource, context.getBaseModuleStep().getCode(), e,
                    "Entity: " + pEntity.getName()));
            data.setInvalid(true);
        }
        return data;
    }

    /**
     * Fetches the node's records, then the nodes of its sub steps, each with this node's context as
     * parent context. A sub step keeps the records that no instrumentation filters; the top-level
     * records are filtered after the join, so that the children of a filtered record are not orphans.
     */
    private void fetchNode(ProcessGroupStep pStep, ModuleStepDataNode pNode, CSSDataSource pDataSource) throws Exception {
        ModuleStepFetchContext context = pNode.getFetchContext();
        mInstrumentation.notify(inst -> inst.beforeStepDataSourceFetch(pStep, context, pDataSource));
        try (Stream<DataRecord> records = pDataSource.getData(context)) {
            records.filter(record -> context.getParentContext() == null || !isFiltered(pStep, record, pDataSource))
                    .forEach(pNode.getDataStore()::addDataRecord);
        }
        if (context.getBaseModuleStep().getSubSteps() == null) {
            return;
        }
        for (SubBaseModuleStep subStep : context.getBaseModuleStep().getSubSteps()) {
            ModuleStepDataNode child = new ModuleStepDataNode(
                    new ModuleStepFetchContext(context, subStep, pStep.getStepFilters().get(subStep.getCode())),
                    pDataSource, mInput.getRecordStoreFactory().createStore());
            pNode.getChildren().add(child);
            fetchNode(pStep, child, pDataSource);
        }
    }

    private boolean isFiltered(ProcessGroupStep pStep, DataRecord pRecord, CSSDataSource pDataSource) {
        return mInstrumentation.run(inst -> inst.shouldFilterDataRecord(pRecord, pDataSource, pStep), filter -> filter);
    }
}
