package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.TextValue;

/**
 * A document with a title.
 */
public interface IDocTitle {
    void writeDocumentTitle(TextValue pTitle);
}
