package jaltenix.css.core.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.css.stubs.environment.DemoEnvironment;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

/**
 * The processor's events in order, through ProcessOrchestrator, over a DEV source that fails on the lookups step.
 */
class ModuleStepProcessorTest {
    @Test
    void eventsComeInOrderAndAFailingSourceFailsOnlyItsStep() {
        System.setProperty("css.plugins.dir", "src/main/resources/plugins");
        ProcessOrchestratorInput input = new ProcessOrchestratorInput();
        input.setRunType(CSSRunTypeEnum.SINGLE_ENVIRONMENT);
        input.setModuleSteps(List.of(new PluginStepInput("AP", "PAYMENT_TERMS"), new PluginStepInput("AP", "LOOKUP_VALUES")));
        input.setDataSources(List.of(new DemoEnvironment("DEV") {
            @Override
            public Stream<DataRecord> getData(ModuleStepFetchContext pContext) throws EnvironmentFetchingException {
                if (pContext.getBaseModuleStep().getCode().equals("LOOKUP_VALUES")) {
                    throw new EnvironmentFetchingException("lookups unavailable", null);
                }
                return super.getData(pContext);
            }
        }));
        ProcessOrchestrator orchestrator = new ProcessOrchestrator(
                PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP).getMetadata(), input);
        List<String> events = new ArrayList<>();
        orchestrator.addInstrumentation(new IProcessInstrumentation() {
            @Override
            public void onProcessStart(ModuleStepProcessorInput pInput) {
                events.add("start, groups known and copies hash alike: " + pInput.getProcessGroups().stream()
                        .allMatch(group -> group.getProcessGroupSteps().stream().allMatch(step -> step.getProcessGroup() == group
                                && step.hashCode() == SerializationUtils.clone(step).hashCode())));
            }

            @Override
            public void onProcessGroupStart(ProcessGroup pProcessGroup) {
                events.add("group " + pProcessGroup.getName());
            }

            @Override
            public void onProcessGroupStepStart(ProcessGroupStep pProcessGroupStep) {
                events.add("step " + pProcessGroupStep.getModuleStep().getCode());
            }

            @Override
            public void onStepEnvironmentStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource) {
                events.add("source " + pDataSource.getName());
            }

            @Override
            public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pContext, CSSDataSource pDataSource) {
                events.add("fetch " + pContext.getBaseModuleStep().getCode() + (pContext.getParentContext() == null ? ""
                        : " under " + pContext.getParentContext().getBaseModuleStep().getCode()));
            }

            @Override
            public void onStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, List<ModuleStepData> pStepData) {
                events.add("source end " + pStepData.stream().map(data -> data.getMessages().toString()).toList());
            }

            @Override
            public void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pStepData) {
                pStepData.forEach(data -> events.add(String.format("step end %s: %s of %s records, %s children, invalid %s",
                        data.getEntity().getName(), data.getFilteredRecordCount(), data.getTotalRecordCount(),
                        data.getDataRecords().mapToInt(record -> record.getChildRecordsByStepCode("PAYMENT_TERM_LINES").size()).sum(),
                        data.isInvalid())));
            }

            @Override
            public void onProcessGroupEnd(ProcessGroup pProcessGroup) {
                events.add("group end");
            }

            @Override
            public void onProcessEnd(ModuleStepProcessorInput pInput) {
                events.add("end");
            }
        });

        FlexCheckedException error = assertThrows(FlexCheckedException.class, orchestrator::run);

        String lookupError = "ERROR DEV: General / Payables Lookups [LOOKUP_VALUES]: lookups unavailable Entity: General";
        assertEquals("Execution failed for one or more steps.\n" + lookupError, error.getMessage());
        assertEquals(List.of("start, groups known and copies hash alike: true", "group General",
                "step PAYMENT_TERMS", "source DEV", "fetch PAYMENT_TERMS", "fetch PAYMENT_TERM_LINES under PAYMENT_TERMS",
                "source end [[]]", "step end General: 4 of 6 records, 4 children, invalid false",
                "step LOOKUP_VALUES", "source DEV", "fetch LOOKUP_VALUES", "source end [[" + lookupError + "]]",
                "step end General: 0 of 0 records, 0 children, invalid true", "group end", "end"), events);
    }
}
