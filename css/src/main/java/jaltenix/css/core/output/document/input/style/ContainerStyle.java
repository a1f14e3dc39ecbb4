package jaltenix.css.core.output.document.input.style;

/**
 * The look of a block of data (a table), e.g. the indentation of child records.
 */
public class ContainerStyle {
    private final int mIndentation;

    private ContainerStyle(int pIndentation) {
        mIndentation = pIndentation;
    }

    public static ContainerStyleBuilder builder() {
        return new ContainerStyleBuilder();
    }

    public int getIndentation() {
        return mIndentation;
    }

    public static class ContainerStyleBuilder {
        private int mIndentation;

        public ContainerStyleBuilder withIndentation(int pIndentation) {
            mIndentation = pIndentation;
            return this;
        }

        public ContainerStyle build() {
            return new ContainerStyle(mIndentation);
        }
    }
}
