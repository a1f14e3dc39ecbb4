/*
 * Stand-in for the server that loads the module and submits a request: starts CSSModule, runs one request of the run
 * type given on the command line over the sample plugin and the demo environments, prints the paths of the files it
 * wrote and shuts the module down. Arguments: <run type> <output folder>.
 */
package jaltenix.css.stubs.example;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.model.CSSModule;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegration;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.css.stubs.environment.DemoEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Example {
    private static final String MODULE = "AP";

    public static void main(String[] pArgs) throws Exception {
        int exitCode = run(pArgs, System.out);
        if (exitCode != 0) {
            System.exit(exitCode);
        }
    }

    /**
     * @return the exit code: 0 when the run wrote its documents, 1 for wrong arguments
     */
    static int run(String[] pArgs, PrintStream pOut) throws Exception {
        CSSRunTypeEnum runType = pArgs.length != 2 ? null
                : Arrays.stream(CSSRunTypeEnum.values()).filter(type -> type.name().equals(pArgs[0])).findFirst().orElse(null);
        if (runType == null) {
            pOut.println("Usage: <run type> <output folder>; the run type is one of " + Arrays.toString(CSSRunTypeEnum.values()));
            return 1;
        }
        // the sample plugin as the build copied it beside the classes
        System.setProperty("css.plugins.dir", Path.of(Example.class.getResource("/plugins").toURI()).toString());
        File folder = new File(pArgs[1]);
        Files.createDirectories(folder.toPath());
        Map<Path, Long> before = listFiles(folder);
        CSSModule.singleton().startup();
        try {
            PluginIntegration plugin = PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP);
            new ProcessOrchestrator(plugin.getMetadata(), createInput(plugin, runType, folder)).run();
        } finally {
            CSSModule.singleton().shutdown();
        }
        listFiles(folder).entrySet().stream().filter(file -> !file.getValue().equals(before.get(file.getKey())))
                .forEach(file -> pOut.println(file.getKey()));
        return 0;
    }

    /**
     * @return each file of the folder, in name order, to the time it was last written
     */
    private static Map<Path, Long> listFiles(File pFolder) throws IOException {
        try (Stream<Path> files = Files.list(pFolder.toPath())) {
            return files.sorted().collect(Collectors.toMap(file -> file, file -> file.toFile().lastModified(), (a, b) -> a, LinkedHashMap::new));
        }
    }

    private static ProcessOrchestratorInput createInput(PluginIntegration pPlugin, CSSRunTypeEnum pRunType, File pFolder) {
        DemoEnvironment dev = new DemoEnvironment("DEV");
        List<ModuleEntity> businessUnits = dev.getEntities(
                (EntityType) pPlugin.getMetadata().getObjectFromCache(EntityType.class, "BusinessUnit"), Map.of());
        ProcessOrchestratorInput input = new ProcessOrchestratorInput();
        input.setRunType(pRunType);
        input.setRequestName("Payables Configuration");
        input.setOutputTitle("Payables Configuration");
        input.setDataSources(pRunType == CSSRunTypeEnum.COMPARE_ENVIRONMENT ? List.<CSSDataSource>of(dev, new DemoEnvironment("PROD")) : List.of(dev));
        input.setModuleSteps(Stream.of(pRunType == CSSRunTypeEnum.COMPARE_ENTITY ? new String[]{"BU_OPTIONS"}
                : new String[]{"PAYMENT_TERMS", "LOOKUP_VALUES", "BU_OPTIONS"}).map(step -> new PluginStepInput(MODULE, step)).toList());
        input.setEntities(Map.of("BusinessUnit", businessUnits.subList(0, 2)));
        input.setRunOptions(Map.of(RunOptionEnum.SHOW_SEEDED_DATA, true, RunOptionEnum.INDENT_CHILD_LEVELS, true,
                RunOptionEnum.SHOW_DEFAULT_MENU_PATH, true));
        input.setOutputDocSet(new OutputDocumentSet<>(pRunType == CSSRunTypeEnum.BASELINE ? OutputDocumentType.XML : OutputDocumentType.HTML,
                "Payables-" + pRunType.name(), pFolder));
        return input;
    }
}
