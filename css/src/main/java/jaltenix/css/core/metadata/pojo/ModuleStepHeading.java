/*
 * Holds a sub step heading's text and its two style flags, bold and underline.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * The heading written above the records of a sub step.
 */
public class ModuleStepHeading implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mText;

    /**
     * Both flags are false unless their setters are called.
     */
    private boolean mBold;

    private boolean mUnderline;

    public String getText() {
        return mText;
    }

    public void setText(String pText) {
        mText = pText;
    }

    public boolean isBold() {
        return mBold;
    }

    public void setBold(boolean pBold) {
        mBold = pBold;
    }

    public boolean isUnderline() {
        return mUnderline;
    }

    public void setUnderline(boolean pUnderline) {
        mUnderline = pUnderline;
    }
}
