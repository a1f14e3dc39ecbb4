/*
 * Collects one run summary row. The step is fixed, and the start time is read from the clock when
 * the object is made. The end time, data source, entity, record counts and output document are
 * filled in later through setters. Until then they stay null or zero.
 */
package jaltenix.css.core.output.summary.run;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.sql.Timestamp;

/**
 * One run summary row: a step on a data source for an entity, started when the row is made.
 */
public class RunSummaryInput {
    private final ProcessGroupStep mStep;
    /**
     * Wall-clock milliseconds taken at construction. The end time has no default, so a duration
     * can only be worked out after setEndTime has been called.
     */
    private final Timestamp mStartTime = new Timestamp(System.currentTimeMillis());
    private Timestamp mEndTime;
    private CSSDataSource mDataSource;
    private String mEntity;
    /**
     * Plain int counts that both start at 0, so an unset count cannot be told apart from a real
     * zero.
     */
    private int mTotalRecords;
    private int mRecordsShown;
    /**
     * The document the row's output was written to; null until it is set.
     */
    private IOutputDocument mOutputDocument;

    public RunSummaryInput(ProcessGroupStep pStep) {
        mStep = pStep;
    }

    public ProcessGroupStep getStep() {
        return mStep;
    }

    public Timestamp getStartTime() {
        return mStartTime;
    }

    public Timestamp getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Timestamp pEndTime) {
        mEndTime = pEndTime;
    }

    public CSSDataSource getDataSource() {
        return mDataSource;
    }

    public void setDataSource(CSSDataSource pDataSource) {
        mDataSource = pDataSource;
    }

    public String getEntity() {
        return mEntity;
    }

    public void setEntity(String pEntity) {
        mEntity = pEntity;
    }

    public int getTotalRecords() {
        return mTotalRecords;
    }

    public void setTotalRecords(int pTotalRecords) {
        mTotalRecords = pTotalRecords;
    }

    public int getRecordsShown() {
        return mRecordsShown;
    }

    public void setRecordsShown(int pRecordsShown) {
        mRecordsShown = pRecordsShown;
    }

    public IOutputDocument getOutputDocument() {
        return mOutputDocument;
    }

    public void setOutputDocument(IOutputDocument pOutputDocument) {
        mOutputDocument = pOutputDocument;
    }
}
