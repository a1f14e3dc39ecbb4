package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.TextValue;

/**
 * A document made of titled sections, so that the steps of several process groups can be interleaved.
 */
public interface IDocSectioned {
    void startSection(TextValue pTitle);
}
