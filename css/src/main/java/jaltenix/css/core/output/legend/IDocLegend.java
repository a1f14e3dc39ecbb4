package jaltenix.css.core.output.legend;

import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;

import java.util.List;
import java.util.Map;

/**
 * A document with a legend: its settings and the meaning of its markers.
 */
public interface IDocLegend {
    /**
     * Writes the title, then each group's title and its rows.
     */
    void writeLegend(TextValue pTitle, Map<TextValue, List<DataRow>> pGroups);
}
