package jaltenix.css.core.output.document.interfaces;

/**
 * A document that continues in a new document once it has reached its maximum size.
 */
public interface IDocSplit {
    boolean needsNewDocument();
}
