package jaltenix.css.orchestration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.css.stubs.environment.DemoEnvironment;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * Two requests in a row on one metadata cache, over DEV.
 */
class ProcessOrchestratorTest {
    @Test
    void parentRecordsOnlyLeavesOutTheChildrenOfThatRequestOnly() throws FlexCheckedException {
        System.setProperty("css.plugins.dir", "src/main/resources/plugins");
        MetadataCache metadata = PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP).getMetadata();

        assertEquals(0, childRecords(metadata, true));
        assertEquals(4, childRecords(metadata, false));
    }

    private static int childRecords(MetadataCache pMetadata, boolean pParentRecordOnly) throws FlexCheckedException {
        PluginStepInput step = new PluginStepInput("AP", "PAYMENT_TERMS");
        step.setParentRecordOnly(pParentRecordOnly);
        ProcessOrchestratorInput input = new ProcessOrchestratorInput();
        input.setRunType(CSSRunTypeEnum.SINGLE_ENVIRONMENT);
        input.setModuleSteps(List.of(step));
        input.setDataSources(List.of(new DemoEnvironment("DEV")));
        ProcessOrchestrator orchestrator = new ProcessOrchestrator(pMetadata, input);
        AtomicInteger children = new AtomicInteger();
        orchestrator.addInstrumentation(new IProcessInstrumentation() {
            @Override
            public void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pStepData) {
                pStepData.forEach(data -> children.addAndGet(data.getDataRecords()
                        .mapToInt(record -> record.getChildRecordsByStepCode("PAYMENT_TERM_LINES").size()).sum()));
            }
        });
        orchestrator.run();
        return children.get();
    }
}
