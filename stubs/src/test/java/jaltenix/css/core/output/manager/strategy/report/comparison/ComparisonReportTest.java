package jaltenix.css.core.output.manager.strategy.report.comparison;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.css.stubs.environment.DemoEnvironment;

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
 * Comparison runs to HTML over the demo environments.
 */
class ComparisonReportTest {

    private static String run(File pFolder, CSSRunTypeEnum pRunType, List<CSSDataSource> pSources, String pStep,
                              Map<RunOptionEnum, Serializable> pRunOptions) throws Exception {
        System.setProperty("css.plugins.dir", "src/main/resources/plugins");
        ProcessOrchestratorInput input = new ProcessOrchestratorInput();
        input.setRunType(pRunType);
        input.setDataSources(pSources);
        input.setModuleSteps(List.of(new PluginStepInput("AP", pStep)));
        input.setEntities(Map.of("BusinessUnit", List.of(new ModuleEntity("US1", "US Operations"), new ModuleEntity("UK1", "UK Operations"))));
        input.setRunOptions(pRunOptions);
        input.setOutputDocSet(new OutputDocumentSet<>(OutputDocumentType.HTML, "compare", pFolder));
        new ProcessOrchestrator(PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP).getMetadata(), input).run();
        String html = Files.readString(Path.of(pFolder.getPath(), "compare.html"));
        Files.delete(Path.of(pFolder.getPath(), "compare.html"));
        return html;
    }

    /**
     * PROD (see PROD.sql) differs from DEV in NET30's description, in white space in NET45's name and lacks DUE_NOW and its line.
     */
    @Test
    void environmentComparisonShowsDifferencesAndDeficientRecords(@TempDir File pFolder) throws Exception {
        List<CSSDataSource> sources = List.of(new DemoEnvironment("DEV"), new DemoEnvironment("PROD"));
        String html = run(pFolder, CSSRunTypeEnum.COMPARE_ENVIRONMENT, sources, "PAYMENT_TERMS", Map.of());
        Stream.of(">DEV</th><th style=\"font-weight:bold;\">PROD</th>", ">Difference Found<", ">Whitespace Difference<",
                "background-color:#FFC7CE;\">Net 30 days from invoice<", "background-color:#BDD7EE;\">Net  45<",
                ">Due Immediately</td><td style=\"width:37%;background-color:#FFC7CE;\"></td>", "Payment Term Lines", ">STANDARD_EFT<",
                // Difference Summary: NET30 and NET45 differ, one data and one whitespace difference
                "Payment Terms</a></td><td style=\"width:25%;\">2</td><td style=\"width:25%;\">1</td><td style=\"width:25%;\">1</td>",
                // Deficient Record Summary: DUE_NOW and its line missing in PROD
                "Payment Terms</a></td><td style=\"width:37%;\">0</td><td style=\"width:37%;\">1</td>",
                "Payment Terms - Term Lines</a></td><td style=\"width:37%;\">0</td><td style=\"width:37%;\">1</td>")
                .forEach(text -> assertTrue(html.contains(text), text));

        // differences only, white space excluded: NET45 and the unchanged STANDARD_EFT are left out, and unchanged fields
        String differences = run(pFolder, CSSRunTypeEnum.COMPARE_ENVIRONMENT, sources, "PAYMENT_TERMS", Map.of(
                RunOptionEnum.DIFFERENCE_OPTION, "SHOW_DIFFERENCES_ONLY", RunOptionEnum.EXCLUDE_WHITE_SPACE_DIFFERENCE, true));
        assertTrue(differences.contains("Payment Terms</a></td><td style=\"width:25%;\">1</td><td style=\"width:25%;\">1</td><td style=\"width:25%;\">N/A</td>"));
        Stream.of(">NET45<", ">STANDARD_EFT<", ">EFT<").forEach(text -> assertFalse(differences.contains(text), text));
    }

    @Test
    void entityComparisonComparesTheEntitiesOfOneEnvironment(@TempDir File pFolder) throws Exception {
        String html = run(pFolder, CSSRunTypeEnum.COMPARE_ENTITY, List.of(new DemoEnvironment("DEV")), "BU_OPTIONS", Map.of());
        Stream.of(">US Operations</th><th style=\"font-weight:bold;\">UK Operations</th>", "background-color:#FFC7CE;\">GBP<",
                "Business Unit Options</a></td><td style=\"width:25%;\">1</td><td style=\"width:25%;\">1</td><td style=\"width:25%;\">0</td>",
                "No Deficient Records Found")
                .forEach(text -> assertTrue(html.contains(text), text));
    }
}
