package jaltenix.css.stubs;

import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.util.XMLStreamer;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.css.stubs.environment.DemoEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BaselineRunTest {
    @TempDir
    File mFolder;

    @Test
    void baselineWritesADataFilePerStepALogAndAnIndex() throws Exception {
        runBaseline("Payables Configuration", mFolder);
        assertEquals(List.of("AP-BU_OPTIONS.xml", "AP-LOOKUP_VALUES.xml", "AP-PAYMENT_TERMS.xml", "AP.xml", "Payables Baseline-log.html"),
                Arrays.stream(mFolder.list()).sorted().toList());

        // forced options: seeded, inactive, history and empty fields kept; hidden and not implemented fields left out
        List<Map<String, Object>> terms = read("AP-PAYMENT_TERMS.xml", new XMLStreamer("Record"));
        assertEquals(List.of("DUE_NOW", "NET30", "NET45", "NET90", "STANDARD", "STANDARD_EFT"), terms.stream().map(t -> t.get("TERM_CODE")).toList());
        Map<String, Object> standard = terms.get(4);
        assertEquals(List.of("LINE_NUM", "DUE_DAYS", "DUE_PERCENT"), ((List<Map<String, Object>>) standard.get("PAYMENT_TERM_LINES")).get(1).keySet().stream().toList());
        assertEquals(List.of("1", "2"), ((List<Map<String, Object>>) standard.get("PAYMENT_TERM_LINES")).stream().map(l -> l.get("LINE_NUM")).toList());
        assertEquals("2018-01-01 00:00:00", standard.get("LAST_UPDATE_DATE"));
        assertTrue(terms.get(2).containsKey("DESCRIPTION") && terms.get(2).get("DESCRIPTION") == null);
        assertFalse(standard.containsKey("TERM_ID") || standard.containsKey("DISCOUNT_PERCENT"));

        assertEquals(4, read("AP-LOOKUP_VALUES.xml", new XMLStreamer("Record")).size());
        List<Map<String, Object>> units = read("AP-BU_OPTIONS.xml", new XMLStreamer("Entity"));
        assertEquals(List.of("UK Operations", "US Operations"), units.stream().map(u -> u.get("Name")).toList());
        assertEquals("GBP", ((List<Map<String, Object>>) units.get(0).get("Record")).get(0).get("OPTION_VALUE"));

        List<Map<String, Object>> index = read("AP.xml", new XMLStreamer("Step"));
        assertEquals(List.of("AP-PAYMENT_TERMS.xml|6", "AP-LOOKUP_VALUES.xml|4", "AP-BU_OPTIONS.xml|4"),
                index.stream().map(s -> s.get("DataFile") + "|" + s.get("RecordCount")).toList());
        assertEquals("Payment Terms", index.get(0).get("Name"));

        String log = Files.readString(new File(mFolder, "Payables Baseline-log.html").toPath());
        assertTrue(log.contains("Records: 6") && log.contains("Records: 4") && log.contains("Run Summary") && log.contains("Error Summary"), log);

        // CSS1 layout: a field without a value holds the text null, which reads back as null too
        File css1 = new File(mFolder, "css1");
        runBaseline("Payables CSS1 Configuration", css1);
        assertTrue(Files.readString(new File(css1, "AP-PAYMENT_TERMS.xml").toPath()).contains("<DESCRIPTION>null</DESCRIPTION>"));
        assertNull(read("css1/AP-PAYMENT_TERMS.xml", new XMLStreamer("Record")).get(2).get("DESCRIPTION"));
    }

    @Test
    void streamerStartsAndStopsAtItsConditions() throws Exception {
        runBaseline("Payables Configuration", mFolder);
        int[] seen = {0, 0};
        assertEquals(List.of("NET45", "NET90", "STANDARD", "STANDARD_EFT"), read("AP-PAYMENT_TERMS.xml",
                new XMLStreamer("Record").withCanStart(r -> "Record".equals(r.getLocalName()) && ++seen[0] == 3))
                .stream().map(t -> t.get("TERM_CODE")).toList());
        assertEquals(List.of("GBP", "NET30"), read("AP-BU_OPTIONS.xml",
                new XMLStreamer("Record").withCanStop(r -> "Entity".equals(r.getLocalName()) && ++seen[1] == 2))
                .stream().map(o -> o.get("OPTION_VALUE")).toList());
        int[] started = {0};
        try (InputStream in = new FileInputStream(new File(mFolder, "AP-PAYMENT_TERMS.xml"))) {
            assertEquals("NET45", new XMLStreamer("Record").withCanStart(r -> "Record".equals(r.getLocalName()) && ++started[0] == 3)
                    .processXmlStream(in, row -> row).iterator().next().get("TERM_CODE"));
        }
    }

    private List<Map<String, Object>> read(String pFile, XMLStreamer pStreamer) throws Exception {
        try (InputStream in = new FileInputStream(new File(mFolder, pFile))) {
            return pStreamer.processXmlStream(in, row -> row).toList();
        }
    }

    private static void runBaseline(String pRequestName, File pFolder) throws Exception {
        System.setProperty("css.plugins.dir", "src/main/resources/plugins");
        pFolder.mkdirs();
        ProcessOrchestratorInput input = new ProcessOrchestratorInput();
        input.setRunType(CSSRunTypeEnum.BASELINE);
        input.setRequestName(pRequestName);
        input.setDataSources(List.of(new DemoEnvironment("DEV")));
        input.setModuleSteps(List.of(new PluginStepInput("AP", "PAYMENT_TERMS"), new PluginStepInput("AP", "LOOKUP_VALUES"),
                new PluginStepInput("AP", "BU_OPTIONS")));
        input.setEntities(Map.of("BusinessUnit", List.of(new ModuleEntity("UK1", "UK Operations"), new ModuleEntity("US1", "US Operations"))));
        input.setOutputDocSet(new OutputDocumentSet<>(OutputDocumentType.XML, "baseline", pFolder));
        new ProcessOrchestrator(PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP).getMetadata(), input).run();
    }
}
