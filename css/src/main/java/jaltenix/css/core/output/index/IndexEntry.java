package jaltenix.css.core.output.index;

import jaltenix.css.core.output.document.input.TextValue;

/**
 * One line of a document's index: a text that links to its place.
 */
public class IndexEntry {
    private final TextValue mValue;

    public IndexEntry(TextValue pValue) {
        mValue = pValue;
    }

    public TextValue getValue() {
        return mValue;
    }
}
