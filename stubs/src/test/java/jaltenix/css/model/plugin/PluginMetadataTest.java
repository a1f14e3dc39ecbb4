package jaltenix.css.model.plugin;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.utils.CSSMetadataUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class PluginMetadataTest {

    @BeforeAll
    static void pluginsDir() {
        System.setProperty("css.plugins.dir", "src/main/resources/plugins");
    }

    @Test
    void loadsTheSamplePluginThroughTheFactory() {
        PluginIntegration plugin = PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP);
        assertSame(plugin, PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.CLOUD_ERP));
        MetadataCache metadata = plugin.getMetadata();
        CSSModule module = (CSSModule) metadata.getObjectFromCache(CSSModule.class, "AP");

        ModuleStep step = metadata.getModuleStep("AP", "BU_OPTIONS");
        assertSame(step, module.getModuleStepGroups().get(0).getGroupSteps().get(2));
        assertEquals(List.of("PAYMENT_TERMS", "LOOKUP_VALUES", "BU_OPTIONS"),
                module.getModuleStepGroups().get(0).getGroupSteps().stream().map(ModuleStep::getCode).toList());
        assertEquals("AP", step.getModuleCode());
        assertSame(module, step.getBaseModuleObject());
        assertEquals("Business Unit", step.getEntityTypeObject().getName());
        assertNull(metadata.getModuleStep("AP", "PAYMENT_TERMS").getEntityTypeObject());

        TopLevelBaseModuleStep terms = metadata.getModuleStep("AP", "PAYMENT_TERMS").getBaseTopLevelStepObject();
        assertEquals("C", terms.getFieldMap().get("TERM_CODE").getComparison());
        assertEquals("PAYMENT_TERM_LINES", terms.getSubSteps().get(0).getCode());
        assertEquals(1, terms.getStepSql().size());
    }

    @Test
    void runOptionAndUserPreferenceCodes() {
        Map<String, String> codes = CSSMetadataUtils.getRunOptionAndUserPreferenceCodes(CSSApplicationTypeEnum.CLOUD_ERP);
        assertEquals("Show Seeded Data", codes.get("SHOW_SEEDED_DATA"));
        assertEquals("Maximum File Size (MB)", codes.get("MAXIMUM_FILE_SIZE"));
        assertEquals("Output Title", codes.get("OUTPUT_TITLE"));
        assertEquals("Indent Child Records", codes.get("INDENT_CHILD_LEVELS"));
    }
}
