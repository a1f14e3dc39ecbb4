/*
 * Exercises record matching between sources. It covers the key matcher chain that pairs top-level
 * records, child records paired under paired parents, range matchers, per-field difference
 * detection, and the behaviours that hide records or fields. Fixtures are built by hand: step()
 * reads comparison markers from "CODE:MARKER" strings, and rec() fills a record in field order.
 * recordOf reads back the record one source put into a match.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff.FieldDiffResult;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff.FieldDiffType;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordsMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordsMatcher.DataRecordSource;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.CharRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.DateRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.NumRangeRecordMatcher;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.runoption.options.differences.ShowAllFieldsBehavior;
import jaltenix.css.core.runoption.options.differences.ShowDifferencesOnlyBehavior;
import jaltenix.css.core.runoption.options.differences.ShowRecordsWithDifferencesBehavior;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ComparisonMatchingTest {

    /** A step whose fields are "CODE:MARKER" (or "CODE"). */
    private static <T extends BaseModuleStep> T step(T pStep, String pCode, String... pFields) {
        pStep.setCode(pCode);
        for (String f : pFields) {
            ModuleStepField field = new ModuleStepField();
            // Text before the colon becomes the field code and text after it the comparison
            // marker. For example, "A:C" gives code A with marker C, while "NAME" gives NAME with
            // a null marker.
            field.setCode(f.split(":")[0]);
            field.setComparison(f.contains(":") ? f.split(":")[1] : null);
            // Fields are appended to the step's own list, so argument order is field order, which
            // rec() relies on.
            pStep.getFields().add(field);
        }
        return pStep;
    }

    /** A record with the values in the step's field order. */
    private static DataRecord rec(BaseModuleStep pStep, Serializable... pValues) {
        // Fewer values than fields leaves the later fields unset; for example, rec(step, 7) sets
        // only A.
        DataRecord record = new DataRecord(pStep);
        for (int i = 0; i < pValues.length; i++) {
            ModuleStepField field = pStep.getFields().get(i);
            record.addRecordField(field.getCode(), field, pValues[i]);
        }
        return record;
    }

    private static DataRecord recordOf(DataRecordMatch pMatch, String pSource) {
        // Gives null when the source's entry has no record. orElseThrow fails only when the match
        // has no entry for that source name at all.
        return pMatch.getMatchResults().stream().filter(r -> r.source().equals(pSource)).findFirst().orElseThrow().record();
    }

    @Test
    void keyMatchersPairRecordsInChainOrderThenAlternate() {
        // Markers C, C2 and C3 go on A, B and D, and CA goes on E. The test's own comment names
        // these as the primary, secondary, tertiary and alternate keys.
        var step = step(new TopLevelBaseModuleStep(), "KEYS", "A:C", "B:C2", "D:C3", "E:CA");
        // x4 and y4 differ in A (9 against 8) but share E = "k", the CA field.
        DataRecord x1 = rec(step, 1, 1, 1), x2 = rec(step, 1, 1, 2), x3 = rec(step, 1, 2, 1), x4 = rec(step, 9, 0, 0, "k");
        DataRecord y1 = rec(step, 1, 1, 1), y2 = rec(step, 1, 1, 2), y3 = rec(step, 1, 2, 1), y4 = rec(step, 8, 0, 0, "k"),
                y5 = rec(step, 7);

        // PROD's records are shuffled (y5, y3, y4, y2, y1), yet the matches come back in DEV's
        // order with PROD's leftover y5 last.
        List<DataRecordMatch> matches = new DataRecordsMatcher(List.of(new DataRecordSource("DEV", List.of(x1, x2, x3, x4)),
                new DataRecordSource("PROD", List.of(y5, y3, y4, y2, y1)))).match();

        // tertiary key (x1/y1), secondary key (x2/y2), primary key (x3/y3), alternate key (x4/y4), y5 alone
        assertEquals(5, matches.size());
        List<DataRecord> expected = List.of(y1, y2, y3, y4);
        for (int i = 0; i < 4; i++) {
            assertEquals(expected.get(i), recordOf(matches.get(i), "PROD"));
            // Each paired match has a record in both sources, so none of them is deficient.
            assertFalse(matches.get(i).isRecordDeficient());
        }
        // The DEV entry for y5's match exists but holds a null record.
        assertEquals(null, recordOf(matches.get(4), "DEV"));
        // DEV has no record here, so the primary source result is PROD's y5.
        assertEquals(y5, matches.get(4).getPrimarySourceResult().record());
        assertTrue(matches.get(4).isRecordDeficient());

        // A record whose primary key fields are all null is paired by its secondary key.
        var nullKeys = step(new TopLevelBaseModuleStep(), "NULL_KEYS", "A:C", "B:C2");
        // x has a null A and B = 5. byNullKey shares the null A, but the expected partner is
        // bySecondKey, which shares only B = 5, so null key values do not pair records.
        DataRecord x = rec(nullKeys, null, 5), byNullKey = rec(nullKeys, null, 6), bySecondKey = rec(nullKeys, 3, 5);
        assertEquals(bySecondKey, recordOf(new DataRecordsMatcher(List.of(new DataRecordSource("DEV", List.of(x)),
                new DataRecordSource("PROD", List.of(byNullKey, bySecondKey)))).match().get(0), "PROD"));
    }

    @Test
    void childRecordsArePairedOnlyUnderPairedParents() {
        // LINES is keyed on L and carries a plain value V, and HEAD is keyed on H.
        var child = step(new SubBaseModuleStep(), "LINES", "L:C", "V");
        var parent = step(new TopLevelBaseModuleStep(), "HEAD", "H:C");
        parent.getSubSteps().add(child);
        // DEV holds heads 1 and 2 and PROD holds heads 1 and 3, so only head 1 pairs.
        DataRecord dev1 = rec(parent, 1), dev2 = rec(parent, 2), prod1 = rec(parent, 1), prod2 = rec(parent, 3);
        dev1.addChildRecords(child, List.of(rec(child, 1, "a"), rec(child, 2, "b")));
        dev2.addChildRecords(child, List.of(rec(child, 1, "a")));
        prod1.addChildRecords(child, List.of(rec(child, 2, "b"), rec(child, 1, "x")));
        prod2.addChildRecords(child, List.of(rec(child, 1, "a")));

        List<DataRecordMatch> matches = new DataRecordsMatcher(List.of(new DataRecordSource("DEV", List.of(dev1, dev2)),
                new DataRecordSource("PROD", List.of(prod1, prod2)))).match();

        // Under the paired head, lines pair by L whatever their order, and the pairs follow DEV's
        // order (L = 1, then L = 2).
        List<DataRecordMatch> paired = matches.get(0).getChildMatches().get(child);
        assertEquals(2, paired.size());
        // Only V differs in the L = 1 pair, with one of the two sources holding a different value,
        // so the count is 1.
        assertEquals(Map.of("V", new FieldDiffResult(FieldDiffType.DATA_DIFF, 1)), paired.get(0).getDiffResults());
        assertFalse(paired.get(1).hasRecordDifference());
        // parents 2 and 3 are unpaired: their children are not paired with each other
        assertTrue(matches.get(1).getChildMatches().get(child).get(0).isRecordDeficient());
        // Both lost lines hold L = 1 and V = "a", so identical data alone does not pair children
        // across heads that are not paired.
        assertTrue(matches.get(2).getChildMatches().get(child).get(0).isRecordDeficient());
    }

    @Test
    void rangeMatchersKeepOverlappingRanges() {
        // Three pairs of range fields, for text (CR), numbers (NR) and dates (DR), each with a
        // FROM and a TO.
        var step = step(new TopLevelBaseModuleStep(), "RANGES", "CF:CR_FROM", "CT:CR_TO", "NF:NR_FROM", "NT:NR_TO", "DF:DR_FROM", "DT:DR_TO");
        // Text range B to D keeps A to B, which touches it at B, and C with a null end, but drops
        // E to F.
        DataRecord text = rec(step, "B", "D"), textBefore = rec(step, "A", "B"), textOpen = rec(step, "C", null), textAfter = rec(step, "E", "F");
        assertEquals(List.of(textBefore, textOpen), new CharRangeRecordMatcher().findMatchingRecords(text, List.of(textBefore, textOpen, textAfter)));

        // 10 to 20 keeps 15 to 30 but drops 5 to 9, which ends just below 10, and 100 to 200.
        DataRecord num = rec(step, null, null, 10, 20), numBefore = rec(step, null, null, 5, 9), numIn = rec(step, null, null, 15, 30),
                numAfter = rec(step, null, null, 100, 200);
        assertEquals(List.of(numIn), new NumRangeRecordMatcher().findMatchingRecords(num, List.of(numBefore, numIn, numAfter)));

        // The range 1000 to 2000 ms keeps a range starting exactly at 2000 and drops one starting
        // at 2001, so an equal bound counts as overlap.
        DataRecord date = rec(step, null, null, null, null, new Date(1000), new Date(2000)), dateIn = rec(step, null, null, null, null, new Date(2000), null),
                dateAfter = rec(step, null, null, null, null, new Date(2001), null);
        assertEquals(List.of(dateIn), new DateRangeRecordMatcher().findMatchingRecords(date, List.of(dateIn, dateAfter)));
        // Dates given as "yyyy-MM-dd HH:mm:ss" strings are compared too: a range ending on
        // 2023-12-31 lies before one starting on 2024-01-01, so it is dropped even though its
        // start is null.
        DataRecord isoDate = rec(step, null, null, null, null, "2024-01-01 00:00:00", "2024-06-30 00:00:00"),
                isoBefore = rec(step, null, null, null, null, null, "2023-12-31 00:00:00");
        assertEquals(List.of(), new DateRangeRecordMatcher().findMatchingRecords(isoDate, List.of(isoBefore)));
    }

    @Test
    void diffFindsDataAndWhitespaceDifferencesAndDeficientSources() {
        var step = step(new TopLevelBaseModuleStep(), "DIFF", "CODE:C", "NAME", "DESCRIPTION");
        DataRecordMatch match = new DataRecordMatch(List.of("DEV", "PROD", "TEST"));
        match.putResult("DEV", rec(step, "NET45", "Net 45", "a"));
        match.putResult("PROD", rec(step, "NET45", "Net  45", "b"));
        match.putResult("TEST", rec(step, "NET45", "Net 45", "c"));
        // DESCRIPTION is a, b and c, so both PROD and TEST differ from DEV and the count is 2.
        // NAME differs only by PROD's doubled space, a whitespace-only difference counted once.
        assertEquals(Map.of("NAME", new FieldDiffResult(FieldDiffType.WHITESPACE_DIFF, 1),
                "DESCRIPTION", new FieldDiffResult(FieldDiffType.DATA_DIFF, 2)), match.getDiffResults());
        // Excluding whitespace drops NAME and keeps only DESCRIPTION.
        match.setExcludeWhitespaceDifference(true);
        assertEquals(List.of("DESCRIPTION"), List.copyOf(match.getDiffResults().keySet()));

        DataRecordMatch whitespaceOnly = new DataRecordMatch(List.of("DEV", "PROD"));
        whitespaceOnly.putResult("DEV", rec(step, "NET45", "Net 45"));
        // PROD's leading space is the only difference, so the record counts as different only
        // until whitespace is excluded.
        whitespaceOnly.putResult("PROD", rec(step, "NET45", " Net 45"));
        assertTrue(whitespaceOnly.hasRecordDifference());
        whitespaceOnly.setExcludeWhitespaceDifference(true);
        assertFalse(whitespaceOnly.hasRecordDifference());

        DataRecordMatch deficient = new DataRecordMatch(List.of("DEV", "PROD"));
        // Only DEV has a record, so the match is deficient and all three fields are reported as
        // differences.
        deficient.putResult("DEV", rec(step, "DUE_NOW", "Due now", "x"));
        assertTrue(deficient.isRecordDeficient());
        assertEquals(3, deficient.getDiffResults().size());
        // The missing source's field lookup gives null.
        assertEquals(null, deficient.getSourceFields("NAME").get("PROD"));
    }

    @Test
    void behavioursHideRecordsAndFieldsAsTheirNamesSay() {
        var child = step(new SubBaseModuleStep(), "B_LINES", "L:C", "V");
        var step = step(new TopLevelBaseModuleStep(), "BEHAVIOURS", "CODE:C", "NAME");
        DataRecordMatch same = new DataRecordMatch(List.of("DEV", "PROD"));
        same.putResult("DEV", rec(step, "A", "x"));
        same.putResult("PROD", rec(step, "A", "x"));
        DataRecordMatch whitespace = new DataRecordMatch(List.of("DEV", "PROD"));
        whitespace.putResult("DEV", rec(step, "B", "x y"));
        whitespace.putResult("PROD", rec(step, "B", "x  y"));
        // The parent records are equal; only the child line differs, in V ("a" against "b").
        DataRecordMatch childDiffers = new DataRecordMatch(List.of("DEV", "PROD"));
        childDiffers.putResult("DEV", rec(step, "C", "x"));
        childDiffers.putResult("PROD", rec(step, "C", "x"));
        DataRecordMatch childMatch = new DataRecordMatch(List.of("DEV", "PROD"));
        childMatch.putResult("DEV", rec(child, 1, "a"));
        childMatch.putResult("PROD", rec(child, 1, "b"));
        childDiffers.addChildMatches(child, List.of(childMatch));

        var showAll = new ShowAllFieldsBehavior();
        // ShowAllFields hides neither a record nor a field, even when there is no diff at all.
        assertFalse(showAll.shouldHideRecord(same) || showAll.shouldHideRecordField(new ModuleStepField(), null));

        var withDifferences = new ShowRecordsWithDifferencesBehavior();
        // ShowRecordsWithDifferences hides an identical pair. It keeps both a whitespace-only
        // difference and a parent whose only difference lies in a child match.
        assertTrue(withDifferences.shouldHideRecord(same));
        assertFalse(withDifferences.shouldHideRecord(whitespace) || withDifferences.shouldHideRecord(childDiffers));
        withDifferences.withExcludeWhiteSpaceDifferences(true);
        assertTrue(withDifferences.shouldHideRecord(whitespace));

        var differencesOnly = new ShowDifferencesOnlyBehavior();
        // Three fields: a plain one, one marked identifying with "Y", and a history field.
        ModuleStepField plain = new ModuleStepField(), identifying = new ModuleStepField(), history = new ModuleStepField();
        identifying.setIdentifying("Y");
        history.setHistoryField(true);
        FieldDiffResult whitespaceDiff = whitespace.getDiffResults().get("NAME");
        assertTrue(differencesOnly.shouldHideRecord(same));
        assertFalse(differencesOnly.shouldHideRecord(childDiffers));
        // ShowDifferencesOnly hides a plain field with no diff (null), but keeps identifying and
        // history fields even without a diff. It also keeps a plain field with a whitespace diff
        // until whitespace is excluded.
        assertTrue(differencesOnly.shouldHideRecordField(plain, null));
        assertFalse(differencesOnly.shouldHideRecordField(identifying, null) || differencesOnly.shouldHideRecordField(history, null)
                || differencesOnly.shouldHideRecordField(plain, whitespaceDiff));
        differencesOnly.withExcludeWhiteSpaceDifferences(true);
        assertTrue(differencesOnly.shouldHideRecordField(plain, whitespaceDiff) && differencesOnly.shouldHideRecord(whitespace));
    }
}
