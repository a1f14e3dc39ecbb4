/*
 * Turns the warning messages gathered by the message-summary base into table rows, one per
 * warning, selected by the WARNING message type. Each row holds a warning number, the description,
 * the procedure and the additional details.
 */
package jaltenix.css.core.output.summary.message;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessageType;
import jaltenix.css.core.process.datafetching.message.ModuleStepWarning;

import java.util.LinkedHashMap;

/**
 * Summarizes all warnings that occurred within the module run.
 *
 */
public class WarningSummary extends MessageSummary<ModuleStepWarning> {

    @Override
    protected LinkedHashMap<TextValue, TextValue> mapMessage(ModuleStepWarning pMessage) {
        LinkedHashMap<TextValue, TextValue> message = new LinkedHashMap<>();
        // The number is the one-based position in the stored list, so the third stored warning
        // shows 3. Because it comes from indexOf, a warning equal to an earlier one shows that
        // earlier number.
        message.put(getHeadingTextValue("Warning Number"), new TextValue(getMessageIndex(pMessage) + 1));
        message.put(getHeadingTextValue("Description"), new TextValue(pMessage.getDescription()));
        message.put(getHeadingTextValue("Procedure"), new TextValue(pMessage.getProcedure()));
        message.put(getHeadingTextValue("Additional Details"), new TextValue(pMessage.getAdditionalDetails()));

        return message;
    }

    @Override
    protected String getTitle() {
        return "Warning Summary";
    }

    @Override
    protected String getSummaryId() {
        return "Warning-Summary";
    }

    @Override
    protected String getNoDataMessage() {
        return "No Warnings Encountered";
    }

    @Override
    public ModuleStepMessageType getMessageType() {
        return ModuleStepMessageType.WARNING;
    }
}
