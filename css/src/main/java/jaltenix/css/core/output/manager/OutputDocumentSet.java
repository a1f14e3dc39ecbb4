/*
 * Names and creates the documents of one output in turn. Each call to getNewDocument builds a file
 * name from the count of documents made so far and keeps the new document in a list that callers
 * read back.
 */
package jaltenix.css.core.output.manager;

import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The documents of one output: {@code <name>.<ext>} in the parent directory, then one numbered
 * continuation ({@code <name>-2.<ext>}, ...) for each split.
 */
public class OutputDocumentSet<T extends IOutputDocument> {
    private final OutputDocumentType mOutputDocumentType;
    private final String mName;
    private final File mParentDirectory;
    private final List<T> mDocuments = new ArrayList<>();

    public OutputDocumentSet(OutputDocumentType pOutputDocumentType, String pName, File pParentDirectory) {
        mOutputDocumentType = pOutputDocumentType;
        mName = pName;
        mParentDirectory = pParentDirectory;
    }

    @SuppressWarnings("unchecked")
    public T getNewDocument() {
        // Example with name "Orders" and extension "xml": the first call gives "Orders.xml"; the
        // second, with one document held, gives "Orders-2.xml"; the third gives "Orders-3.xml".
        String suffix = mDocuments.isEmpty() ? "" : "-" + (mDocuments.size() + 1);
        T document = (T) mOutputDocumentType.createDocument(
                new File(mParentDirectory, mName + suffix + "." + mOutputDocumentType.getExtension()));
        mDocuments.add(document);
        return document;
    }

    /**
     * @return every document made so far, in order
     */
    public List<T> getDocuments() {
        // This is the set's own list, so documents made later appear in it as well.
        return mDocuments;
    }

    public OutputDocumentType getOutputDocumentType() {
        return mOutputDocumentType;
    }

    public File getParentDirectory() {
        return mParentDirectory;
    }

    public String getName() {
        return mName;
    }
}
