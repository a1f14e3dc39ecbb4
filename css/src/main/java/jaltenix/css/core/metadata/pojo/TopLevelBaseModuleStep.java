package jaltenix.css.core.metadata.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SQL definition of a module step (the root of its sub steps).
 */
public class TopLevelBaseModuleStep extends BaseModuleStep {

    private static final long serialVersionUID = 1L;

    /**
     * @return the fields keyed by their code, in field order
     */
    public Map<String, ModuleStepField> getFieldMap() {
        Map<String, ModuleStepField> fieldMap = new LinkedHashMap<>();
        getFields().forEach(field -> fieldMap.put(field.getCode(), field));
        return fieldMap;
    }
}
