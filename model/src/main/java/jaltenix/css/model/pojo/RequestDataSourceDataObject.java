/*
 * Links one run request to one data source: mRequestId points back to the owning request, and
 * mSourceId names the source, whose meaning depends on mSourceType.
 * RequestDataObject.getRequestSources returns lists of these objects keyed by that request id. The
 * two loader methods resolve the creating user by name and, only for environment sources, the
 * environment record.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * Data object which represents a data source of a run request.
 *
 */
public class RequestDataSourceDataObject extends FlexDataObject {

    /**
     * Unique serial version identifier.
     */
    private static final long serialVersionUID = 6461036413341611791L;

    private Long mRequestDataSourceId;

    private Long mRequestId;

    /**
     * Used by getEnvironment as an environment id only when mSourceType is ENVIRONMENT; for any
     * other type it is never passed to a loader here.
     */
    private Long mSourceId;

    private Integer mSortNumber;

    private PluginDataSourceTypeEnum mSourceType;

    private Timestamp mCreatedOn;

    private String mCreatedBy;

    public Long getRequestDataSourceId() {
        return this.mRequestDataSourceId;
    }

    public void setRequestDataSourceId(final Long pRequestDataSourceId) {
        this.mRequestDataSourceId = pRequestDataSourceId;
    }

    public Long getRequestId() {
        return this.mRequestId;
    }

    public void setRequestId(final Long pRequestId) {
        this.mRequestId = pRequestId;
    }

    public Long getSourceId() {
        return this.mSourceId;
    }

    public void setSourceId(final Long pSourceId) {
        this.mSourceId = pSourceId;
    }

    public PluginDataSourceTypeEnum getSourceType() {
        return this.mSourceType;
    }

    public void setSourceType(final PluginDataSourceTypeEnum pSourceType) {
        this.mSourceType = pSourceType;
    }

    public Integer getSortNumber() {
        return this.mSortNumber;
    }

    public void setSortNumber(final Integer pSortNumber) {
        this.mSortNumber = pSortNumber;
    }

    public Timestamp getCreatedOn() {
        return this.mCreatedOn;
    }

    public void setCreatedOn(final Timestamp pCreatedOn) {
        this.mCreatedOn = pCreatedOn;
    }

    public String getCreatedBy() {
        return this.mCreatedBy;
    }

    public void setCreatedBy(final String pCreatedBy) {
        this.mCreatedBy = pCreatedBy;
    }

    /**
     * Uses the same usersByName loader as RequestDataObject, keyed by mCreatedBy and given the
     * environment as key context.
     */
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(final DataFetchingEnvironment environment) {
        final DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(this.getCreatedBy(), environment);
    }

    public CompletableFuture<EnvironmentDataObject> getEnvironment(final DataFetchingEnvironment environment) {
        // The loader is fetched before the type check, so the lookup by name happens even when no
        // load follows.
        final DataLoader<Long, EnvironmentDataObject> loader = environment
            .getDataLoader("environmentById");

        // only environment sources resolve to an environment
        if (this.getSourceType() == PluginDataSourceTypeEnum.ENVIRONMENT) {
            return loader.load(this.getSourceId(), environment);
        }

        // Every other source type, including a null mSourceType (which the == comparison handles
        // without error), returns null instead of a future, so callers must handle null before
        // chaining on the result.
        return null;
    }

}
