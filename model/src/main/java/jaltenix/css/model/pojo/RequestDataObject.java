/*
 * Holds one run request's stored columns as plain properties and resolves related records lazily
 * through GraphQL data loaders. Each loader method looks up a DataLoader by name in the
 * DataFetchingEnvironment and queues a load keyed by one of this object's properties. This lets
 * all request objects in one query that ask for the same relation be batched into a single fetch
 * when the loaders dispatch. Six relations are keyed by mRequestId, the process definition by
 * mProcessDefinitionId, and the two audit users by the mCreatedBy and mUpdatedBy names. Those
 * properties must therefore be set before the loader methods are called.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.orchestration.CSSRunTypeEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import org.dataloader.DataLoader;

/**
 * Data object which represents a run request, with loaders for its related data.
 *
 */
public class RequestDataObject extends FlexDataObject {

    /**
     * Unique serial version identifier.
     */
    private static final long serialVersionUID = 8401256872918539715L;

    /**
     * Key passed to the steps, entities, run options, data sources and executions loaders, so this
     * one value identifies the request in all of those lookups.
     */
    private Long mRequestId;

    @Nullable
    private String mName;

    private CSSApplicationTypeEnum mApplicationType;

    private Timestamp mEndTime;

    /**
     * Holds a numeric user id, unlike mCreatedBy and mUpdatedBy, which hold user names resolved
     * through the usersByName loader; no loader in this class turns this id into a user.
     */
    private Long mRequestedByUserId;

    private Timestamp mRequestedOn;

    private CSSRequestStatusEnum mRequestStatus;

    private CSSRunTypeEnum mRunType;

    /**
     * Key for the processDefinition loader; its getter is marked nullable, and
     * getProcessDefinition passes the value through unchanged.
     */
    private Long mProcessDefinitionId;

    private Timestamp mStartTime;

    private Timestamp mCreatedOn;

    private String mCreatedBy;

    private Timestamp mUpdatedOn;

    private String mUpdatedBy;

    private Integer mVersionNumber;

    public Long getRequestId() {
        return this.mRequestId;
    }

    public void setRequestId(final Long pRequestId) {
        this.mRequestId = pRequestId;
    }

    @Nullable
    public String getName() {
        return this.mName;
    }

    public void setName(@Nullable final String pName) {
        this.mName = pName;
    }

    public CSSApplicationTypeEnum getApplicationType() {
        return this.mApplicationType;
    }

    public void setApplicationType(final CSSApplicationTypeEnum pApplicationType) {
        this.mApplicationType = pApplicationType;
    }

    /**
     * The annotation marks this field nullable in the query metadata; requestedOn and the audit
     * timestamps carry no such mark.
     */
    @GraphQueryFieldMeta(nullable = true)
    public Timestamp getEndTime() {
        return this.mEndTime;
    }

    public void setEndTime(final Timestamp pEndTime) {
        this.mEndTime = pEndTime;
    }

    public Long getRequestedByUserId() {
        return this.mRequestedByUserId;
    }

    public void setRequestedByUserId(final Long pRequestedByUserId) {
        this.mRequestedByUserId = pRequestedByUserId;
    }

    public Timestamp getRequestedOn() {
        return this.mRequestedOn;
    }

    public void setRequestedOn(final Timestamp pRequestedOn) {
        this.mRequestedOn = pRequestedOn;
    }

    public CSSRequestStatusEnum getRequestStatus() {
        return this.mRequestStatus;
    }

    public void setRequestStatus(final CSSRequestStatusEnum pRequestStatus) {
        this.mRequestStatus = pRequestStatus;
    }

    public CSSRunTypeEnum getRunType() {
        return this.mRunType;
    }

    public void setRunType(final CSSRunTypeEnum pRunType) {
        this.mRunType = pRunType;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Timestamp getStartTime() {
        return this.mStartTime;
    }

    public void setStartTime(final Timestamp pStartTime) {
        this.mStartTime = pStartTime;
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
     * Resolves the creator by name: mCreatedBy is the key into the usersByName loader, and the
     * environment is passed as the key context the batch loader receives alongside that key.
     * getUpdatedByUser and the data source object use the same loader name, so a name that appears
     * several times in one query goes through one shared loader.
     */
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(final DataFetchingEnvironment environment) {
        final DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(this.getCreatedBy(), environment);
    }

    public Timestamp getUpdatedOn() {
        return this.mUpdatedOn;
    }

    public void setUpdatedOn(final Timestamp pUpdatedOn) {
        this.mUpdatedOn = pUpdatedOn;
    }

    public String getUpdatedBy() {
        return this.mUpdatedBy;
    }

    public void setUpdatedBy(final String pUpdatedBy) {
        this.mUpdatedBy = pUpdatedBy;
    }

    /**
     * Same lookup as getCreatedByUser but keyed by mUpdatedBy, so the two users of one request can
     * differ.
     */
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(final DataFetchingEnvironment environment) {
        final DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(this.getUpdatedBy(), environment);
    }

    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber() {
        return this.mVersionNumber;
    }

    public void setVersionNumber(final Integer pVersionNumber) {
        this.mVersionNumber = pVersionNumber;
    }

    /**
     * Yields a single RequestInputDataObject per request, not a list; steps, entities and run
     * options share this value type and differ only in the loader name, each keyed by mRequestId.
     */
    public CompletableFuture<RequestInputDataObject> getRequestSteps(final DataFetchingEnvironment pEnvironment) {
        final DataLoader<Long, RequestInputDataObject> loader = pEnvironment
            .getDataLoader("requestSteps");

        return loader.load(this.getRequestId(), pEnvironment);
    }

    public CompletableFuture<RequestInputDataObject> getRequestEntities(final DataFetchingEnvironment pEnvironment) {
        final DataLoader<Long, RequestInputDataObject> loader = pEnvironment
            .getDataLoader("requestEntities");

        return loader.load(this.getRequestId(), pEnvironment);
    }

    /**
     * Looks up the loader registered as requestRunOptions, a name that differs from this method's,
     * so registration code must use that exact string for the lookup to find it.
     */
    public CompletableFuture<RequestInputDataObject> getRequestOptions(final DataFetchingEnvironment pEnvironment) {
        final DataLoader<Long, RequestInputDataObject> loader = pEnvironment
            .getDataLoader("requestRunOptions");

        return loader.load(this.getRequestId(), pEnvironment);
    }

    /**
     * Unlike the single-object loaders above, this one maps a request id to a list of
     * RequestDataSourceDataObject rows, whose own mRequestId holds the same key.
     */
    public CompletableFuture<List<RequestDataSourceDataObject>> getRequestSources(final DataFetchingEnvironment pEnvironment) {
        final DataLoader<Long, List<RequestDataSourceDataObject>> loader = pEnvironment
            .getDataLoader("requestDataSources");

        return loader.load(this.getRequestId(), pEnvironment);
    }

    @GraphQueryFieldMeta(nullable = true)
    public Long getProcessDefinitionId() {
        return this.mProcessDefinitionId;
    }

    public void setProcessDefinitionId(final Long pProcessDefinitionId) {
        this.mProcessDefinitionId = pProcessDefinitionId;
    }

    /**
     * Keyed by mProcessDefinitionId rather than the request id, so requests that share a
     * definition collapse onto one key in the loader.
     */
    public CompletableFuture<ProcessDefinitionDataObject> getProcessDefinition(final DataFetchingEnvironment environment) {
        final DataLoader<Long, ProcessDefinitionDataObject> loader = environment
            .getDataLoader("processDefinition");

        return loader.load(this.getProcessDefinitionId(), environment);
    }

    /**
     * Maps the request id to the full list of its executions.
     */
    public CompletableFuture<List<ExecutionDataObject>> getRequestExecutions(final DataFetchingEnvironment environment) {
        final DataLoader<Long, List<ExecutionDataObject>> loader = environment.getDataLoader(
            "requestExecutions"
        );

        return loader.load(this.getRequestId(), environment);
    }

}
