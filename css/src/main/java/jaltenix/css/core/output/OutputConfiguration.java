/*
 * Carries the output settings of one run: a title, an indentation flag and a size limit, which
 * have setters, plus date patterns and text styles fixed when the object is built. Document
 * writers read from it; HTMLOutputDocument, for one, reads the maximum file size to decide when to
 * split and the process group heading style for its index title.
 */
package jaltenix.css.core.output;

import jaltenix.css.core.output.document.input.style.TextStyle;

import java.io.Serializable;

/**
 * The title, styles and settings of the output documents of a run. Run options and user preferences
 * change it before the documents are written.
 */
public class OutputConfiguration implements Serializable {
    /**
     * The explicit serial version keeps serialized configurations readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 5301384016211948573L;

    private String mOutputTitle;
    private boolean mIndentChildRecords;
    /**
     * Starts at 0, so a configuration that is never given a size leaves documents unsplit.
     */
    private long mMaxFileSize;
    /**
     * Final and set in place, so the patterns and every style below are the same in each
     * configuration and have no setters.
     */
    private final String mDatePattern = "yyyy-MM-dd";
    private final String mDateTimePattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Heading sizes step down by level: title 20pt, process group heading 16, step heading 14, sub
     * step heading 12; the summary heading matches the group heading.
     */
    private final TextStyle mDocumentTitleStyle = TextStyle.builder().withBold(true).withFontSize(20).build();
    private final TextStyle mProcessGroupHeadingStyle = TextStyle.builder().withBold(true).withFontSize(16).build();
    private final TextStyle mProcessGroupStepHeadingStyle = TextStyle.builder().withBold(true).withFontSize(14).build();
    private final TextStyle mProcessGroupSubStepHeadingStyle = TextStyle.builder().withBold(true).withFontSize(12).build();
    private final TextStyle mSummaryHeadingStyle = TextStyle.builder().withBold(true).withFontSize(16).build();
    /**
     * Keys are bold, while the value style sets nothing at all and so adds no CSS, leaving values
     * in the document's default look.
     */
    private final TextStyle mDataKeyStyle = TextStyle.builder().withBold(true).build();
    private final TextStyle mDataValueStyle = TextStyle.builder().build();
    /**
     * These highlight styles set only a colour or background, so when added after a heading or key
     * style they do not undo its size or weight.
     */
    private final TextStyle mInformationOnlyStyle = TextStyle.builder().withBackgroundColor("#FFF2CC").build();
    private final TextStyle mSeededTextStyle = TextStyle.builder().withColor("#0000FF").build();
    private final TextStyle mAmendedSeededTextStyle = TextStyle.builder().withColor("#7030A0").build();
    private final TextStyle mInactiveTextStyle = TextStyle.builder().withBackgroundColor("#D9D9D9").build();
    private final TextStyle mDifferenceFoundStyle = TextStyle.builder().withBackgroundColor("#FFC7CE").build();
    /**
     * Besides its background, this style turns on preserved whitespace, which the HTML writer
     * renders as white-space:pre-wrap so that differences in spaces stay visible.
     */
    private final TextStyle mWhitespaceDifferenceStyle = TextStyle.builder().withBackgroundColor("#BDD7EE").withPreserveWhitespace(true).build();

    public String getOutputTitle() {
        return mOutputTitle;
    }

    public void setOutputTitle(String pOutputTitle) {
        mOutputTitle = pOutputTitle;
    }

    public boolean shouldIndentChildRecords() {
        return mIndentChildRecords;
    }

    public void setIndentChildRecords(boolean pIndentChildRecords) {
        mIndentChildRecords = pIndentChildRecords;
    }

    /**
     * @return the size in bytes past which a splittable document continues in a new one; 0 for no limit
     */
    public long getMaxFileSize() {
        return mMaxFileSize;
    }

    public void setMaxFileSize(long pMaxFileSize) {
        mMaxFileSize = pMaxFileSize;
    }

    /**
     * @return the pattern (java.time) of date values for display
     */
    public String getDatePattern() {
        return mDatePattern;
    }

    /**
     * @return the pattern (java.time) of date and time values for display
     */
    public String getDateTimePattern() {
        return mDateTimePattern;
    }

    public TextStyle getDocumentTitleStyle() {
        return mDocumentTitleStyle;
    }

    public TextStyle getProcessGroupHeadingStyle() {
        return mProcessGroupHeadingStyle;
    }

    public TextStyle getProcessGroupStepHeadingStyle() {
        return mProcessGroupStepHeadingStyle;
    }

    public TextStyle getProcessGroupSubStepHeadingStyle() {
        return mProcessGroupSubStepHeadingStyle;
    }

    public TextStyle getSummaryHeadingStyle() {
        return mSummaryHeadingStyle;
    }

    public TextStyle getDataKeyStyle() {
        return mDataKeyStyle;
    }

    public TextStyle getDataValueStyle() {
        return mDataValueStyle;
    }

    public TextStyle getInformationOnlyStyle() {
        return mInformationOnlyStyle;
    }

    public TextStyle getSeededTextStyle() {
        return mSeededTextStyle;
    }

    public TextStyle getAmendedSeededTextStyle() {
        return mAmendedSeededTextStyle;
    }

    public TextStyle getInactiveTextStyle() {
        return mInactiveTextStyle;
    }

    public TextStyle getDifferenceFoundStyle() {
        return mDifferenceFoundStyle;
    }

    public TextStyle getWhitespaceDifferenceStyle() {
        return mWhitespaceDifferenceStyle;
    }
}
