package jaltenix.css.core.output;

/**
 * Helpers for laying out output documents.
 */
public final class OutputUtils {
    /**
     * The part of a line, in percent, that the label column of a row keeps.
     */
    private static final int LABEL_COLUMN_WIDTH = 25;

    private OutputUtils() {
    }

    /**
     * @return the width in percent of one of pColumns value columns that share a line beside the label column
     */
    public static int getMultiValueColumnWidth(int pColumns) {
        return (100 - LABEL_COLUMN_WIDTH) / Math.max(1, pColumns);
    }
}
