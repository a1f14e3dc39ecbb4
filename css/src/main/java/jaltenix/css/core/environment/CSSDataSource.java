package jaltenix.css.core.environment;

import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A source of step data (for example an environment) that a run reads from.
 */
public interface CSSDataSource {

    String getName();

    /**
     * @return the number of records of the context's step before any filtering
     */
    Integer getTotalCount(ModuleStepFetchContext pFetchContext)
            throws EnvironmentConnectionException, EnvironmentFetchingException;

    Stream<DataRecord> getData(ModuleStepFetchContext pFetchContext)
            throws EnvironmentConnectionException, EnvironmentFetchingException;

    DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField);

    /**
     * @return code to meaning of the translation process's SQL
     */
    Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql, Map<String, String> pReplacementTokens);

    List<ModuleEntity> getEntities(EntityType pEntityType, Map<String, String> pReplacementTokens);

    /**
     * The result of reading a date or timestamp field as epoch milliseconds.
     *
     * @param parsed       false when the value is no date
     * @param milliseconds the epoch milliseconds, when parsed
     */
    record DateParseResponse(boolean parsed, long milliseconds) {
    }
}
