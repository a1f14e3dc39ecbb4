/*
 * Describes a text's look as nullable attributes, which change only through TextStyleBuilder since
 * the class has no setters. from copies every attribute of an existing style into a new builder,
 * so a variant can be made without changing the original. build runs from again, so each returned
 * style is a copy the builder can no longer change.
 */
package jaltenix.css.core.output.document.input.style;

import java.io.Serializable;

/**
 * The look of a text value. An attribute left null is not set, so that a later style of a value only
 * changes what it sets.
 */
public class TextStyle implements Serializable {
    private static final long serialVersionUID = -2405390131618934470L;

    /**
     * Wrapper types let null mean not set; a primitive would force false or 0 and override what an
     * earlier style set.
     */
    private Boolean mBold;
    private Boolean mUnderline;
    private Boolean mPreserveWhitespace;
    private Integer mFontSize;
    /**
     * Counts levels, not a length: the HTML writer turns each level into 2em, and 0 or less adds
     * nothing there.
     */
    private Integer mIndentation;
    private Integer mWidth;
    private String mColor;
    private String mBackgroundColor;

    public static TextStyleBuilder builder() {
        return new TextStyleBuilder();
    }

    /**
     * @return a builder that starts from a copy of the given style
     */
    public static TextStyleBuilder from(TextStyle pStyle) {
        // The fields of pStyle are read directly, so a null pStyle throws NullPointerException at
        // the first read.
        TextStyleBuilder builder = new TextStyleBuilder();
        TextStyle style = builder.mStyle;
        style.mBold = pStyle.mBold;
        style.mUnderline = pStyle.mUnderline;
        style.mPreserveWhitespace = pStyle.mPreserveWhitespace;
        style.mFontSize = pStyle.mFontSize;
        style.mIndentation = pStyle.mIndentation;
        style.mWidth = pStyle.mWidth;
        style.mColor = pStyle.mColor;
        style.mBackgroundColor = pStyle.mBackgroundColor;
        return builder;
    }

    public Boolean getBold() {
        return mBold;
    }

    public Boolean getUnderline() {
        return mUnderline;
    }

    public Boolean getPreserveWhitespace() {
        return mPreserveWhitespace;
    }

    /**
     * @return the font size in points
     */
    public Integer getFontSize() {
        return mFontSize;
    }

    public Integer getIndentation() {
        return mIndentation;
    }

    /**
     * @return the width in percent of the line
     */
    public Integer getWidth() {
        return mWidth;
    }

    public String getColor() {
        return mColor;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public static class TextStyleBuilder {
        /**
         * Changed by each with method, and filled in directly by from.
         */
        private final TextStyle mStyle = new TextStyle();

        public TextStyleBuilder withBold(boolean pBold) {
            mStyle.mBold = pBold;
            return this;
        }

        public TextStyleBuilder withUnderline(boolean pUnderline) {
            mStyle.mUnderline = pUnderline;
            return this;
        }

        public TextStyleBuilder withPreserveWhitespace(boolean pPreserveWhitespace) {
            mStyle.mPreserveWhitespace = pPreserveWhitespace;
            return this;
        }

        public TextStyleBuilder withFontSize(int pFontSize) {
            mStyle.mFontSize = pFontSize;
            return this;
        }

        public TextStyleBuilder withIndentation(int pIndentation) {
            mStyle.mIndentation = pIndentation;
            return this;
        }

        public TextStyleBuilder withWidth(int pWidth) {
            mStyle.mWidth = pWidth;
            return this;
        }

        public TextStyleBuilder withColor(String pColor) {
            mStyle.mColor = pColor;
            return this;
        }

        public TextStyleBuilder withBackgroundColor(String pBackgroundColor) {
            mStyle.mBackgroundColor = pBackgroundColor;
            return this;
        }

        public TextStyle build() {
            // Copies before returning, so later with calls or a second build never change a style
            // already returned. Example: withBold(true), build, then withFontSize(12), build gives
            // a bold style with no size and a second bold 12pt style.
            return from(mStyle).mStyle;
        }
    }
}
