package jaltenix.css.stubs.example;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExampleTest {
    @Test
    void wrongRunTypeListsTheValidOnes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(1, Example.run(new String[]{"REPORT", "out"}, new PrintStream(out, true)));
        assertTrue(out.toString().contains("[SINGLE_ENVIRONMENT, COMPARE_ENVIRONMENT, COMPARE_ENTITY, BASELINE]"), out.toString());
    }
}
