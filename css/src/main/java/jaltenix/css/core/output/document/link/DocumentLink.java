package jaltenix.css.core.output.document.link;

import jaltenix.css.core.output.document.interfaces.IOutputDocument;

/**
 * A link to the text with the given id; in another document when it has an external reference, to the
 * top of that document when the id is null.
 */
public class DocumentLink {
    private final String mId;
    private IOutputDocument mDocument;

    public DocumentLink(String pId) {
        this(pId, null);
    }

    public DocumentLink(String pId, IOutputDocument pDocument) {
        mId = pId;
        mDocument = pDocument;
    }

    public DocumentLink withExternalReference(IOutputDocument pDocument) {
        mDocument = pDocument;
        return this;
    }

    public String getId() {
        return mId;
    }

    public IOutputDocument getDocument() {
        return mDocument;
    }

    /**
     * @return the parts joined by '-', with every character but letters, digits, '-' and '_' replaced by '_'
     */
    protected static String toRef(String... pParts) {
        return String.join("-", pParts).replaceAll("[^A-Za-z0-9_-]", "_");
    }
}
