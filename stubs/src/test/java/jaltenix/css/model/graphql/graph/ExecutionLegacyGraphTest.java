package jaltenix.css.model.graphql.graph;

import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.SubmitRunInput;
import jaltenix.css.orchestration.CSSRunTypeEnum;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExecutionLegacyGraphTest {

    @Test
    void buildsSqlOfRequestedStepsAndSubSteps() {
        System.setProperty("css.plugins.dir", "src/main/resources/plugins");
        SubmitRunInput input = new SubmitRunInput();
        input.setApplicationType(CSSApplicationTypeEnum.CLOUD_ERP);
        input.setRunType(CSSRunTypeEnum.SINGLE_ENVIRONMENT);
        input.setModuleCode("AP");
        input.setSteps(List.of("PAYMENT_TERMS", "LOOKUP_VALUES", "BU_OPTIONS", "PAYMENT_TERMS"));

        Map<String, String> sql = ExecutionLegacyGraph.getStepSql(input);

        assertEquals(Set.of("PAYMENT_TERMS", "PAYMENT_TERM_LINES", "LOOKUP_VALUES", "BU_OPTIONS"), sql.keySet());
        assertTrue(sql.get("PAYMENT_TERMS").contains(", 'CSS_FIELD_NOT_IMPLEMENTED' as DISCOUNT_PERCENT, "), sql.get("PAYMENT_TERMS"));
        assertEquals("select L.LINE_NUM as LINE_NUM, L.DUE_DAYS as DUE_DAYS, L.DUE_PERCENT as DUE_PERCENT, L.TERM_ID as CSS_JOIN_KEY_0"
                + " from ERP.PAYMENT_TERM_LINES L, ERP.PAYMENT_TERMS T where (L.TERM_ID = T.TERM_ID) order by L.TERM_ID, L.LINE_NUM",
                sql.get("PAYMENT_TERM_LINES"));
        assertTrue(sql.get("LOOKUP_VALUES").contains(" from ERP.LOOKUP_VALUES V where "), sql.get("LOOKUP_VALUES"));
        assertTrue(sql.get("BU_OPTIONS").endsWith(" from ERP.BU_OPTIONS O where (O.BU_CODE = 'TEMP_ENTITY') order by O.OPTION_CODE"),
                sql.get("BU_OPTIONS"));
    }
}
