package jaltenix.css.core.output.index;

import jaltenix.css.core.output.document.interfaces.IOutputDocument;

import java.util.List;

/**
 * A document with an index at its start. The entries are known only at the end of the run, so the
 * document marks the index's place when it starts and fills it in once it is finalized.
 */
public interface IDocIndex extends IOutputDocument {
    void startIndex();

    /**
     * Writes the entries into the place marked by {@link #startIndex()}; called after the document is finalized.
     */
    void writeIndex(List<IndexEntry> pEntries);
}
