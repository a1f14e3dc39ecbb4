package jaltenix.css.core.metadata.pojo.translationprocess;

import java.io.Serializable;

/**
 * Translates a field's codes to their meanings through a SQL statement that selects the code first and the meaning second.
 */
public class SqlTranslationProcessConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mSql;

    public String getSql() {
        return mSql;
    }

    public void setSql(String pSql) {
        mSql = pSql;
    }
}
