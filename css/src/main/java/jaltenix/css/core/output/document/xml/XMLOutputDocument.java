/*
 * Writes an XML file through a StAX writer. initializeDocument opens a buffered stream on the file
 * and writes the UTF-8 declaration; the element and text calls then write the body;
 * finalizeDocument closes any open elements, the writer and the file. Every call between the two
 * uses mWriter, so initializeDocument must run first. Each StAX failure goes through write, which
 * rethrows it as a FlexRuntimeException naming the file.
 */
package jaltenix.css.core.output.document.xml;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A data document of elements, e.g. a baseline data file (an element per record, an element per field) or
 * a baseline index, that {@link jaltenix.css.core.util.XMLStreamer} reads back.
 */
public class XMLOutputDocument implements IOutputDocument {
    private final File mFile;
    private OutputStream mStream;
    private XMLStreamWriter mWriter;

    public XMLOutputDocument(File pFile) {
        mFile = pFile;
    }

    @Override
    public void initializeDocument(OutputConfiguration pConfiguration) {
        try {
            // The stream is opened before the writer exists, so a file that cannot be created
            // fails with "Cannot create" and leaves mWriter null.
            mStream = new BufferedOutputStream(new FileOutputStream(mFile));
        } catch (IOException e) {
            throw new FlexRuntimeException("Cannot create " + mFile, e);
        }
        write(() -> {
            // The writer and the declaration both use UTF-8, so the bytes match the encoding that
            // the header states.
            mWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(mStream, "UTF-8");
            mWriter.writeStartDocument("UTF-8", "1.0");
        });
    }

    /**
     * Closes the elements still open, then the file.
     */
    @Override
    public void finalizeDocument() {
        // A document that was never initialized, or was already finalized, has a null writer, so
        // this call then does nothing.
        if (mWriter != null) {
            write(() -> {
                mWriter.writeEndDocument();
                mWriter.close();
            });
            mWriter = null;
            try {
                // XMLStreamWriter.close does not close the stream beneath it, so the file is
                // closed here on its own.
                mStream.close();
            } catch (IOException e) {
                throw new FlexRuntimeException("Cannot close " + mFile, e);
            }
        }
    }

    /**
     * Each start must be matched by an endElement; any left open are closed by writeEndDocument
     * when the document is finalized.
     */
    public void startElement(String pName) {
        write(() -> mWriter.writeStartElement(pName));
    }

    /**
     * Writes an element holding the text; an empty element for a null text.
     */
    public void writeElement(String pName, String pText) {
        write(() -> {
            if (pText == null) {
                mWriter.writeEmptyElement(pName);
            } else {
                mWriter.writeStartElement(pName);
                mWriter.writeCharacters(pText);
                mWriter.writeEndElement();
            }
        });
    }

    public void endElement() {
        write(() -> mWriter.writeEndElement());
    }

    @Override
    public void writeText(TextValue pText) {
        write(() -> mWriter.writeCharacters(pText.getText()));
    }

    @Override
    public void writeBlankLines(int pCount) {
        // The newlines are written as character content of the current element, so a count of 0
        // writes nothing.
        write(() -> mWriter.writeCharacters("\n".repeat(pCount)));
    }

    @Override
    public String getName() {
        return mFile.getName();
    }

    @Override
    public File getFile() {
        return mFile;
    }

    /**
     * Lets each lambda throw the checked XMLStreamException, which the public methods could not
     * throw themselves.
     */
    private void write(XMLWrite pWrite) {
        try {
            pWrite.write();
        } catch (XMLStreamException e) {
            throw new FlexRuntimeException("Cannot write " + mFile, e);
        }
    }

    @FunctionalInterface
    private interface XMLWrite {
        void write() throws XMLStreamException;
    }
}
