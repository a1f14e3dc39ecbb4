package jaltenix.css.core.runoption;

import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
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

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A single environment run over DEV with run options set; the source repeats each payment term so that
 * the report passes 1 MB and splits.
 */
class RunOptionsRunTest {
  @Test
  void runOptionsChangeTheReport(@TempDir File pFolder) throws Exception {
    System.setProperty("css.plugins.dir", "src/main/resources/plugins");
    DemoEnvironment dev = new DemoEnvironment("DEV") {
      @Override
      public Stream<DataRecord> getData(ModuleStepFetchContext pContext) throws EnvironmentFetchingException {
        Stream<DataRecord> records = super.getData(pContext);
        return pContext.getBaseModuleStep().getCode().equals("PAYMENT_TERMS") ? records.flatMap(record -> Stream.generate(() -> copy(record)).limit(2000)) : records;
      }
    };
    ProcessOrchestratorInput input = new ProcessOrchestratorInput();
    input.setRunType(CSSRunTypeEnum.SINGLE_ENVIRONMENT);
    input.setDataSources(List.of(dev));
    input.setModuleSteps(List.of(new PluginStepInput("AP", "PAYMENT_TERMS"), new PluginStepInput("AP", "LOOKUP_VALUES")));
    input.setRunOptions(Map.<RunOptionEnum, Serializable>of(RunOptionEnum.UPDATED_BEFORE_SPECIFIC_DATE, 1704067200000L,
        RunOptionEnum.SHOW_FLEX_FIELD_CODE_OR_MEANING, "BOTH", RunOptionEnum.SHOW_TRANSLATIONS, true, RunOptionEnum.SHOW_DEFAULT_MENU_PATH, true,
        RunOptionEnum.SPLIT_WHEN_FILE_EXCEEDS_MAX_SIZE, true, RunOptionEnum.MAXIMUM_FILE_SIZE, 1));
    input.setOutputDocSet(new OutputDocumentSet<>(OutputDocumentType.HTML, "report", pFolder));
    new ProcessOrchestrator(PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP).getMetadata(), input).run();

    String html = Files.readString(Path.of(pFolder.getPath(), "report.html"));
    // Only STANDARD_EFT was updated before 2024 (NET90 is inactive, STANDARD seeded); its EFT shows code and meaning.
    Stream.of(">Updated Before Specific Date<", ">2024-01-01<", ">Flex Field Code or Meaning<", "Menu Path: Setup",
            ">Standard EFT<", ">EFT - Electronic Funds Transfer<", "Next Document")
        .forEach(text -> assertTrue(html.contains(text), text));
    assertFalse(html.contains(">Net 30<"));
    // The lines of the terms left out are not fetched, so none is an orphan.
    assertFalse(html.contains("Orphaned child records found."));
    // The lookups, translated rows included, follow in the continuation.
    String next = Files.readString(Path.of(pFolder.getPath(), "report-2.html"));
    Stream.of("Previous Document", ">Virement<").forEach(text -> assertTrue(next.contains(text), text));
  }

  private static DataRecord copy(DataRecord pRecord) {
    DataRecord copy = new DataRecord(pRecord.getStep());
    pRecord.getRecordFieldMap().values().forEach(field -> copy.addRecordField(field.name(), field.getFieldDef(), field.value()));
    return copy;
  }
}
