/*
 * Runs one single-environment HTML report over the demo DEV database with the sample plugin from
 * the source resources, expects the run to throw FlexCheckedException yet still leave report.html
 * in the folder, and checks that file for the texts it must and must not hold.
 */
package jaltenix.css.core.output;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.enums.CSSConditionType;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.css.stubs.environment.DemoEnvironment;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A single environment run to HTML over DEV, whose source drops the parent of a child record (a warning) and fails on
 * the lookups step (an error).
 */
class SingleEnvironmentReportTest {
    @Test
    void runWritesTitleLegendIndexRecordsAndSummaries(@TempDir File pFolder) throws Exception {
        System.setProperty("css.plugins.dir", "src/main/resources/plugins");
        DemoEnvironment dev = new DemoEnvironment("DEV") {
            @Override
            public Stream<DataRecord> getData(ModuleStepFetchContext pContext) throws EnvironmentFetchingException {
                // Unlike the DemoEnvironment it extends, which queries its database for every
                // step, this getData throws for the LOOKUP_VALUES step and drops each record whose
                // TERM_CODE is NET45.
                if (pContext.getBaseModuleStep().getCode().equals("LOOKUP_VALUES")) {
                    throw new EnvironmentFetchingException("lookups unavailable", null);
                }
                return super.getData(pContext).filter(record -> !"NET45".equals(record.getRecordFieldValue("TERM_CODE", "")));
            }
        };
        PluginStepInput options = new PluginStepInput("AP", "BU_OPTIONS");
        options.setStandardFilters(List.of(new StepFieldFilterValue("OPTION_CODE", CSSConditionType.Equals, List.of("DEFAULT_CURRENCY"))));
        ProcessOrchestratorInput input = new ProcessOrchestratorInput();
        input.setRunType(CSSRunTypeEnum.SINGLE_ENVIRONMENT);
        input.setDataSources(List.of(dev));
        input.setModuleSteps(List.of(new PluginStepInput("AP", "PAYMENT_TERMS"), new PluginStepInput("AP", "LOOKUP_VALUES"), options));
        input.setEntities(Map.of("BusinessUnit", List.of(new ModuleEntity("US1", "US Operations"), new ModuleEntity("UK1", "UK Operations"))));
        input.setOutputPreferences(Map.<String, Serializable>of("INDENT_CHILD_LEVELS", true));
        input.setOutputTitle("DEV Configuration Report");
        input.setOutputDocSet(new OutputDocumentSet<>(OutputDocumentType.HTML, "report", pFolder));

        assertThrows(FlexCheckedException.class, () -> new ProcessOrchestrator(
                PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP).getMetadata(), input).run());

        String html = Files.readString(Path.of(pFolder.getPath(), "report.html"));
        Stream.of(">Application Configuration Report<", ">Run Type<", ">Single Environment Report<", ">Seeded Data Shown<",
                ">Information Only<", "href=\"#PG-General\">General<", "href=\"#PGS-UK_Operations-BU_OPTIONS\">Business Unit Options<",
                "href=\"#Warning-Summary\"", ">Net 30<", ">2020-01-01<", "Payment Term Lines", "<table style=\"margin-left:2em\">",
                ">US Operations<", ">USD<", ">UK Operations<", ">GBP<",
                // Run Summary row: records shown (seeded, inactive and the dropped NET45 left out), then total records
                "<td><a href=\"#PGS-General-PAYMENT_TERMS\">Payment Terms</a></td><td>3</td><td>6</td>",
                "<td>Option: = DEFAULT_CURRENCY</td>", "Orphaned child records found.", "lookups unavailable")
                .forEach(text -> assertTrue(html.contains(text), text));
        Stream.of(">Term Id<", "2020-01-01 00:00:00").forEach(text -> assertFalse(html.contains(text), text));
    }
}
