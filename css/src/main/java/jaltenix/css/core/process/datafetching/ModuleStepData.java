package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The data of one step for one data source and entity: the kept top-level records with their
 * children attached, the data source's total count and the messages of the fetch.
 */
public class ModuleStepData {
    private final ModuleStepDataNode mRootNode;
    private final ModuleEntity mEntity;
    private List<DataRecord> mDataRecords = List.of();
    private int mTotalRecordCount;
    private boolean mInvalid;

    public ModuleStepData(ModuleStepDataNode pRootNode, ModuleEntity pEntity) {
        mRootNode = pRootNode;
        mEntity = pEntity;
    }

    public CSSDataSource getDataSource() {
        return mRootNode.getDataSource();
    }

    public BaseModuleStep getStep() {
        return mRootNode.getFetchContext().getBaseModuleStep();
    }

    public ModuleEntity getEntity() {
        return mEntity;
    }

    public List<DataRecord> getDataRecords() {
        return mDataRecords;
    }

    /**
     * Joins the fetched child records to their parents once and keeps the top-level records that
     * pKeep accepts. The mapper's stream is closed, so that its warnings land on the nodes.
     */
    public void joinChildRecords(ProcessGroupStep pProcessGroupStep, Predicate<DataRecord> pKeep) {
        try (Stream<DataRecord> records = new ModuleStepChildMapper(mRootNode, pProcessGroupStep).map()) {
            mDataRecords = records.filter(pKeep).toList();
        }
    }

    public int getTotalRecordCount() {
        return mTotalRecordCount;
    }

    public void setTotalRecordCount(int pTotalRecordCount) {
        mTotalRecordCount = pTotalRecordCount;
    }

    /**
     * @return true when the fetch failed
     */
    public boolean isInvalid() {
        return mInvalid;
    }

    public void setInvalid(boolean pInvalid) {
        mInvalid = pInvalid;
    }

    public List<ModuleStepMessage> getMessages() {
        return mRootNode.getMessages().toList();
    }
}
