/*
 * Builds a TERMS, LINES, DETAILS step tree by hand and fills one data node per level. It then
 * calls joinChildRecords and checks which DETAILS records end up under the LINES record. Children
 * point at a parent through CSS_JOIN_KEY_0, which is compared with the parent's ID field. Both
 * tests share join(), which varies only the LINES step and the DETAILS nodes.
 */
package jaltenix.css.core.process.datafetching;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStepParameter;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * The join of a three-level step through ModuleStepData: an orphan at the third level, and a recursive second level.
 */
class ModuleStepChildMapperTest {
    @Test
    void orphansBelowTheFirstSubStepAreWarnedOf() {
        // DETAILS keys 10 and 99: key 10 matches the LINES record's ID and attaches, while 99
        // matches nothing and produces the single orphan message, which shows the key in brackets.
        ModuleStepData data = join(subStep("LINES"), new int[] {10, 99});

        assertEquals(1, data.getDataRecords().get(0).getChildRecordsByStepCode("LINES").get(0).getChildRecordsByStepCode("DETAILS").size());
        assertEquals(List.of("Orphan records found for DETAILS. Could not find parent keys for step LINES matching: [99]."),
                data.getMessages().stream().map(ModuleStepMessage::getAdditionalDetails).toList());
    }

    @Test
    void aRecursiveStepKeepsTheFirstChildNodeOfAStep() {
        SubBaseModuleStep lines = subStep("LINES");
        // Marks the first parameter set of LINES as its recursive parameters.
        lines.setRecursiveParameters(lines.getParameters().get(0));

        // Two DETAILS nodes both point at 10, one holding one record and the other two, and the
        // LINES record ends up with just the one record from the first node.
        ModuleStepData data = join(lines, new int[] {10}, new int[] {10, 10});

        assertEquals(1, data.getDataRecords().get(0).getChildRecordsByStepCode("LINES").get(0).getChildRecordsByStepCode("DETAILS").size());
    }

    /**
     * Joins a TERMS record (ID 1) to a LINES record (ID 10) under it, which has one DETAILS node per
     * array, with a record for each parent ID in it.
     */
    private static ModuleStepData join(SubBaseModuleStep pLines, int[]... pDetailNodes) {
        // Steps are wired top down: DETAILS under LINES under TERMS, with TERMS as the module
        // step's base top-level step.
        SubBaseModuleStep details = subStep("DETAILS");
        pLines.setSubSteps(List.of(details));
        TopLevelBaseModuleStep terms = new TopLevelBaseModuleStep();
        terms.setCode("TERMS");
        terms.setSubSteps(List.of(pLines));
        ModuleStep step = new ModuleStep();
        step.setBaseTopLevelStepObject(terms);

        ModuleStepFetchContext termsContext = new ModuleStepFetchContext(step, null, null);
        // Each child context is built from its parent's context, mirroring the step tree.
        ModuleStepFetchContext linesContext = new ModuleStepFetchContext(termsContext, pLines, null);
        // The TERMS record has ID 1, and the LINES record has join key 1 pointing at it and its
        // own ID 10, which the DETAILS keys refer to.
        ModuleStepDataNode root = node(termsContext, new DataRecord(terms).addRecordField("ID", null, 1));
        ModuleStepDataNode linesNode = node(linesContext, child(pLines, 1).addRecordField("ID", null, 10));
        for (int[] parentIds : pDetailNodes) {
            linesNode.getChildren().add(node(new ModuleStepFetchContext(linesContext, details, null),
                    IntStream.of(parentIds).mapToObj(id -> child(details, id)).toArray(DataRecord[]::new)));
        }
        // The LINES node is attached under the root only after its DETAILS nodes have been added.
        root.getChildren().add(linesNode);
        ModuleStepData data = new ModuleStepData(root, null);
        data.joinChildRecords(new ProcessGroupStep(step), record -> true);
        return data;
    }

    private static SubBaseModuleStep subStep(String pCode) {
        SubBaseModuleStepParameter parameter = new SubBaseModuleStepParameter();
        // Ties the child to its parent's ID field, and child() puts the parent's value in
        // CSS_JOIN_KEY_0.
        parameter.setParentFieldCode("ID");
        SubBaseModuleStep step = new SubBaseModuleStep();
        step.setCode(pCode);
        // One parameter set holding one parameter; the recursive test takes get(0) of this outer
        // list.
        step.setParameters(List.of(List.of(parameter)));
        return step;
    }

    private static DataRecord child(SubBaseModuleStep pStep, int pParentId) {
        return new DataRecord(pStep).addRecordField("CSS_JOIN_KEY_0", null, pParentId);
    }

    private static ModuleStepDataNode node(ModuleStepFetchContext pContext, DataRecord... pRecords) {
        // Each node gets its own new DataRecordStore, and records go into it in argument order.
        ModuleStepDataNode node = new ModuleStepDataNode(pContext, null, new DataRecordStore());
        List.of(pRecords).forEach(node.getDataStore()::addDataRecord);
        return node;
    }
}
