package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;

import java.util.List;

/**
 * A document for readers, with data tables.
 */
public interface IPresentationalDoc extends IOutputDocument {
    /**
     * Writes the rows as one table; its columns are the rows' keys in the order they first appear.
     */
    void writeData(List<DataRow> pData, ContainerStyle pStyle);

    /**
     * Writes the title, then the rows as a table, or the no-data message when there are none.
     */
    void writeSummary(List<DataRow> pData, TextValue pTitle, TextValue pNoDataMessage);
}
