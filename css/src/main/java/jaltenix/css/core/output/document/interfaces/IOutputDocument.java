package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;

import java.io.File;

/**
 * A document written to one file: initialized, written to, then finalized.
 */
public interface IOutputDocument {
    void initializeDocument(OutputConfiguration pConfiguration);

    void finalizeDocument();

    void writeText(TextValue pText);

    void writeBlankLines(int pCount);

    /**
     * @return the file's name
     */
    String getName();

    File getFile();
}
