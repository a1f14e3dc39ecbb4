/*
 * Turns the error messages gathered by the message-summary base into table rows, one per error.
 * Errors are picked out of the step messages by the ERROR message type. Each row holds a running
 * identifier, the error code, the description, the procedure and the additional details.
 */
package jaltenix.css.core.output.summary.message;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.message.ModuleStepError;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessageType;

import java.util.LinkedHashMap;

/**
 * Summarizes all errors that occurred within the module run.
 *
 */
public class ErrorSummary extends MessageSummary<ModuleStepError> {

    /**
     * Incremented on every mapMessage call, so the first mapped error gets identifier 0, the next
     * gets 1, and so on. The value lasts as long as this summary instance.
     */
    private int mMessageCount = 0;

    @Override
    protected LinkedHashMap<TextValue, TextValue> mapMessage(ModuleStepError pMessage) {
        LinkedHashMap<TextValue, TextValue> message = new LinkedHashMap<>();
        message.put(getHeadingTextValue("Error Identifier"), new TextValue(mMessageCount++));
        message.put(getHeadingTextValue("Error Number"), new TextValue(pMessage.getErrorCode()));
        message.put(getHeadingTextValue("Description"), new TextValue(pMessage.getDescription()));
        message.put(getHeadingTextValue("Procedure"), new TextValue(pMessage.getProcedure()));
        message.put(getHeadingTextValue("Additional Details"), new TextValue(pMessage.getAdditionalDetails()));
        return message;
    }

    @Override
    protected String getTitle() {
        return "Error Summary";
    }

    @Override
    protected String getSummaryId() {
        return "Error-Summary";
    }

    @Override
    protected String getNoDataMessage() {
        return "No Errors Encountered";
    }

    @Override
    public ModuleStepMessageType getMessageType() {
        return ModuleStepMessageType.ERROR;
    }
}
