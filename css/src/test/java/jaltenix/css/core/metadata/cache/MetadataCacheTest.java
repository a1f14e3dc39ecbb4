/*
 * Tests that the metadata cache reports bad module and module step files with exceptions whose
 * messages name the offending code and file. It also tests that the cache recovers once a file is
 * rewritten. The module list is read when the cache is built, but a module's step file is read
 * only on the first getModuleStep call for that module. That is why the tests can rewrite
 * ModuleSteps-M.json between calls on the same cache.
 */
package jaltenix.css.core.metadata.cache;

import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataMissingAttributesException;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MetadataCacheTest {

    /**
     * A minimal step whose base top-level step object shares its code S1; listing it twice makes a
     * duplicate.
     */
    private static final String STEP = "{\"code\":\"S1\",\"baseTopLevelStepObject\":{\"code\":\"S1\"}}";

    @TempDir
    Path mDir;

    /**
     * Writes the metadata files into the temporary directory, with entity types, run options and
     * user preferences fixed as empty JSON. Only the module list and module M's step file vary
     * between tests. The cache is then built on that directory.
     */
    private MetadataCache cache(String pModules, String pSteps) throws IOException {
        Files.writeString(mDir.resolve("Modules.json"), pModules);
        Files.writeString(mDir.resolve("EntityTypes.json"), "[]");
        Files.writeString(mDir.resolve("RunOptions.json"), "{}");
        Files.writeString(mDir.resolve("UserPreferences.json"), "{}");
        Files.writeString(mDir.resolve("ModuleSteps-M.json"), pSteps);
        return new MetadataCache(new MetadataReader(mDir.toFile()));
    }

    /**
     * Checks that the message contains each part, and prints the whole message if a check fails.
     */
    private static void assertNames(RuntimeException pError, String... pParts) {
        for (String part : pParts) {
            assertTrue(pError.getMessage().contains(part), pError.getMessage());
        }
    }

    @Test
    void duplicatesAndMissingChildrenNameTheFile() throws IOException {
        // Two modules with code M fail while the cache is being built, before any step is asked
        // for.
        assertNames(assertThrows(MetadataDuplicateObjectException.class, () -> cache("[{\"code\":\"M\"},{\"code\":\"M\"}]", "{}")),
                "M", "Modules.json");
        // Group G lists S2, which no step in the file defines.
        String groups = ",\"moduleStepGroups\":[{\"name\":\"G\",\"groupSteps\":[{\"code\":\"S2\"}]}]}";
        MetadataCache cache = cache("[{\"code\":\"M\"}]", "{\"moduleSteps\":[" + STEP + "," + STEP + "]" + groups);
        assertNames(assertThrows(MetadataDuplicateObjectException.class, () -> cache.getModuleStep("M", "S1")),
                "S1", "ModuleSteps-M.json");
        // The failed load left the module empty, so the next call reads the mended file.
        Files.writeString(mDir.resolve("ModuleSteps-M.json"), "{\"moduleSteps\":[" + STEP + "]" + groups);
        // With the duplicate gone, the next error found is the unknown S2 in group G, and its
        // message names the step, the group and the file.
        assertNames(assertThrows(MetadataMissingChildException.class, () -> cache.getModuleStep("M", "S1")),
                "S2", "G", "ModuleSteps-M.json");
    }

    @Test
    void missingGroupsOrStepsAndUnknownNames() throws IOException {
        MetadataCache cache = cache("[{\"code\":\"M\"}]", "{\"moduleSteps\":[" + STEP + "]}");
        // A step file that has steps but no groups is rejected, and so is one that has groups but
        // no steps.
        assertNames(assertThrows(MetadataMissingAttributesException.class, () -> cache.getModuleStep("M", "S1")),
                "Module Step Groups", "ModuleSteps-M.json");
        Files.writeString(mDir.resolve("ModuleSteps-M.json"), "{\"moduleStepGroups\":[{\"name\":\"G\"}]}");
        assertNames(assertThrows(MetadataMissingAttributesException.class, () -> cache.getModuleStep("M", "S1")),
                "Module Steps", "ModuleSteps-M.json");

        // A valid file in which S1 is defined and listed in group G.
        Files.writeString(mDir.resolve("ModuleSteps-M.json"),
                "{\"moduleSteps\":[" + STEP + "],\"moduleStepGroups\":[{\"name\":\"G\",\"groupSteps\":[{\"code\":\"S1\"}]}]}");
        // The loaded step reports the module it came from.
        assertEquals("M", cache.getModuleStep("M", "S1").getModuleCode());
        // An unknown module, and a known module with an unknown step, both throw the generic
        // runtime exception, and its message names the codes asked for.
        assertNames(assertThrows(FlexRuntimeException.class, () -> cache.getModuleStep("X", "S1")), "X");
        assertNames(assertThrows(FlexRuntimeException.class, () -> cache.getModuleStep("M", "S9")), "S9", "M");
    }
}
