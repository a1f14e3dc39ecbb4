package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The fetched records of one base step (top-level or sub step) with the nodes of its sub steps.
 */
public class ModuleStepDataNode {
    private final ModuleStepFetchContext mFetchContext;
    private final CSSDataSource mDataSource;
    private final DataRecordStore mDataStore;
    private final List<ModuleStepDataNode> mChildren = new ArrayList<>();
    private final List<ModuleStepMessage> mMessages = new ArrayList<>();

    public ModuleStepDataNode(ModuleStepFetchContext pFetchContext, CSSDataSource pDataSource, DataRecordStore pDataStore) {
        mFetchContext = pFetchContext;
        mDataSource = pDataSource;
        mDataStore = pDataStore;
    }

    public ModuleStepFetchContext getFetchContext() {
        return mFetchContext;
    }

    public CSSDataSource getDataSource() {
        return mDataSource;
    }

    public DataRecordStore getDataStore() {
        return mDataStore;
    }

    public List<ModuleStepDataNode> getChildren() {
        return mChildren;
    }

    public void addMessage(ModuleStepMessage pMessage) {
        mMessages.add(pMessage);
    }

    /**
     * @return the messages of this node and of all nodes below it
     */
    public Stream<ModuleStepMessage> getMessages() {
        return Stream.concat(mMessages.stream(), mChildren.stream().flatMap(ModuleStepDataNode::getMessages));
    }
}
