/*
 * Describes one database object that may stand for a step SQL table placeholder: its schema,
 * object name, an optional where text and an optional check-exists condition. It is a serializable
 * bean of paired getters and setters with no logic of its own, so every field stays null until it
 * is set.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * A database object that can stand for a step SQL table when its check-exists condition holds (or it has none).
 */
public class ModuleStepSqlDerivedTable implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mSchema;

    private String mObjectName;

    private String mWhere;

    /**
     * Typed to SQL-based configurations only, so a condition here is answered by running the
     * configured statement.
     */
    private CheckExistsCondition<SQLCheckExistsConditionConfig> mCheckExistsConditionObject;

    public String getSchema() {
        return mSchema;
    }

    public void setSchema(String pSchema) {
        mSchema = pSchema;
    }

    public String getObjectName() {
        return mObjectName;
    }

    public void setObjectName(String pObjectName) {
        mObjectName = pObjectName;
    }

    public String getWhere() {
        return mWhere;
    }

    public void setWhere(String pWhere) {
        mWhere = pWhere;
    }

    public CheckExistsCondition<SQLCheckExistsConditionConfig> getCheckExistsConditionObject() {
        return mCheckExistsConditionObject;
    }

    public void setCheckExistsConditionObject(CheckExistsCondition<SQLCheckExistsConditionConfig> pCheckExistsConditionObject) {
        mCheckExistsConditionObject = pCheckExistsConditionObject;
    }
}
