package jaltenix.css.core.output.document;

import jaltenix.css.core.output.document.html.HTMLOutputDocument;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.xml.XMLOutputDocument;

import java.io.File;
import java.util.function.Function;

/**
 * The kinds of output document: HTML for reports and logs, XML for baseline data and index files.
 */
public enum OutputDocumentType {
    HTML(HTMLOutputDocument.class, "html", HTMLOutputDocument::new),
    XML(XMLOutputDocument.class, "xml", XMLOutputDocument::new);

    private final Class<? extends IOutputDocument> mDocClass;
    private final String mExtension;
    private final Function<File, IOutputDocument> mFactory;

    OutputDocumentType(Class<? extends IOutputDocument> pDocClass, String pExtension, Function<File, IOutputDocument> pFactory) {
        mDocClass = pDocClass;
        mExtension = pExtension;
        mFactory = pFactory;
    }

    public Class<? extends IOutputDocument> getDocClass() {
        return mDocClass;
    }

    public String getExtension() {
        return mExtension;
    }

    /**
     * @return a new document of this type that writes to the file
     */
    public IOutputDocument createDocument(File pFile) {
        return mFactory.apply(pFile);
    }
}
