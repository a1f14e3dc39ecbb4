package jaltenix.css.core.output.document.input;

import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.link.DocumentLink;

import java.util.ArrayList;
import java.util.List;

/**
 * A text to write, with its styles (applied in order, a later one wins), an optional link and an optional id
 * that links can target. The value may be any object, e.g. a number; it is written as its text.
 */
public class TextValue {
    private final String mText;
    private final DocumentLink mLink;
    private final List<TextStyle> mStyles = new ArrayList<>();
    private String mId;

    public TextValue(Object pValue) {
        this(pValue, null, null);
    }

    public TextValue(Object pValue, TextStyle pStyle) {
        this(pValue, pStyle, null);
    }

    public TextValue(Object pValue, DocumentLink pLink) {
        this(pValue, null, pLink);
    }

    public TextValue(Object pValue, TextStyle pStyle, DocumentLink pLink) {
        mText = pValue == null ? "" : String.valueOf(pValue);
        mLink = pLink;
        withStyle(pStyle);
    }

    public TextValue withId(String pId) {
        mId = pId;
        return this;
    }

    /**
     * A null style adds nothing.
     */
    public TextValue withStyle(TextStyle pStyle) {
        if (pStyle != null) {
            mStyles.add(pStyle);
        }
        return this;
    }

    public TextValue withStyles(List<TextStyle> pStyles) {
        if (pStyles != null) {
            pStyles.forEach(this::withStyle);
        }
        return this;
    }

    public String getText() {
        return mText;
    }

    public List<TextStyle> getStyles() {
        return mStyles;
    }

    public DocumentLink getLink() {
        return mLink;
    }

    public String getId() {
        return mId;
    }
}
