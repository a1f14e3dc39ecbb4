/*
 * Serves as the base for summaries that list step messages of one type. As each step environment
 * finishes, the messages whose type matches the subclass's getMessageType are appended to a shared
 * list. getData then maps each stored message to a row through the subclass's mapMessage. Rows
 * therefore reflect only the environments that ended before getData is called.
 */
package jaltenix.css.core.output.summary.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessageType;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Base summary for displaying Module Step Messages
 */
public abstract class MessageSummary<T extends ModuleStepMessage> extends OutputSummary {
    /**
     * Holds messages in arrival order across all steps and data sources; the list grows with each
     * environment end and is not cleared here.
     */
    private List<T> mMessages = new ArrayList<>();

    @Override
    protected List<DataRow> getData(ModuleStepProcessorInput pInput) {
        return mMessages.stream().map(message -> new DataRow(mapMessage(message))).toList();
    }

    /**
     * Returns the position of the first stored message equal to the argument, or -1 if no such
     * message is stored.
     */
    protected int getMessageIndex(T pMessage) {
        return mMessages.indexOf(pMessage);
    }

    @Override
    public void onDocStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource,
        List<ModuleStepData> pStepData) {
        mMessages.addAll(pStepData.stream().flatMap(step -> getStepMessages(step).stream()).toList());
    }

    private List<T> getStepMessages(ModuleStepData pStepNode) {
        // The cast is unchecked, so every message carrying the subclass's message type must be an
        // instance of T.
        return new ArrayList<>(pStepNode.getMessages().stream()
            .filter(message -> message.getMessageType() == getMessageType()).map(message -> (T) message).toList());
    }

    protected abstract LinkedHashMap<TextValue, TextValue> mapMessage(T pMessage);

    protected abstract ModuleStepMessageType getMessageType();
}
