package jaltenix.css.core.output.legend;

import jaltenix.css.core.output.document.input.TextValue;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The legend of a document as the instrumentation builds it: the run options group (the run type and each
 * valid run option's setting) and the markers group (each style's name and a sample).
 */
public class WriteLegendInput {
    private final LegendGroup mRunOptionsGroup = new LegendGroup("Run Options");
    private final LegendGroup mMarkersGroup = new LegendGroup("Markers");

    public LegendGroup getRunOptionsGroup() {
        return mRunOptionsGroup;
    }

    public LegendGroup getMarkersGroup() {
        return mMarkersGroup;
    }

    public List<LegendGroup> getGroups() {
        return List.of(mRunOptionsGroup, mMarkersGroup);
    }

    public static class LegendGroup {
        private final String mTitle;
        private final LinkedHashMap<String, TextValue> mFields = new LinkedHashMap<>();

        public LegendGroup(String pTitle) {
            mTitle = pTitle;
        }

        public LegendGroup addField(String pName, TextValue pValue) {
            mFields.put(pName, pValue);
            return this;
        }

        public String getTitle() {
            return mTitle;
        }

        public LinkedHashMap<String, TextValue> getFields() {
            return mFields;
        }
    }
}
