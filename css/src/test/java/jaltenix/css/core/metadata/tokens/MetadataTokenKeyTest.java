/*
 * Checks the token text each key stands for and how values become SQL literals. Strings are quoted
 * with inner quotes doubled, already quoted strings are kept, lists are joined with commas, epoch
 * millis and dates become TO_DATE calls, and null stays null.
 */
package jaltenix.css.core.metadata.tokens;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MetadataTokenKeyTest {

    @Test
    void tokensAndReplacementValues() {
        assertEquals(":Language", MetadataTokenKey.LANGUAGE.getReplacementToken());
        assertEquals(":AS_OF_DATE:", MetadataTokenKey.AS_OF_DATE.getReplacementToken());
        // Passing true gives the bare name without the surrounding colons.
        assertEquals("AS_OF_DATE", MetadataTokenKey.AS_OF_DATE.getReplacementToken(true));

        assertEquals("'it''s'", MetadataTokenKey.LANGUAGE.toReplacementValue("it's"));
        assertEquals("'abc'", MetadataTokenKey.NLS_LANGUAGE.toReplacementValue("'abc'"));
        assertEquals("'a', 'b''c'", MetadataTokenKey.ENTITIES.toReplacementValue(new ArrayList<>(List.of("a", "b'c"))));
        // An empty list gives an empty string, not a pair of empty quotes.
        assertEquals("", MetadataTokenKey.ENTITIES.toReplacementValue(new ArrayList<>()));
        assertEquals("'x'", MetadataTokenKey.ENTITIES.toReplacementValue("x"));
        // 86,400,000 ms is exactly one day after the epoch, so the rendered date is 1970-01-02.
        assertEquals("TO_DATE('1970-01-02', 'YYYY-MM-DD')", MetadataTokenKey.AS_OF_DATE.toReplacementValue(86_400_000L));
        assertEquals("TO_DATE('1970-01-01', 'YYYY-MM-DD')", MetadataTokenKey.AS_OF_DATE.toReplacementValue(new java.util.Date(0)));
        // A string given to AS_OF_DATE is kept as is, with no quotes and no TO_DATE.
        assertEquals("2024", MetadataTokenKey.AS_OF_DATE.toReplacementValue("2024"));
        assertEquals("true", MetadataTokenKey.ENTITY_LIST_EMPTY.toReplacementValue(true));
        assertNull(MetadataTokenKey.LANGUAGE.toReplacementValue(null));
    }
}
