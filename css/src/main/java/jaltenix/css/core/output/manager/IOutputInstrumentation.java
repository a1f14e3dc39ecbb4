package jaltenix.css.core.output.manager;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.index.IndexEntry;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.io.Serializable;
import java.util.List;

/**
 * Listener of an output strategy's document events. The doc-level step environment events are the
 * output manager's relays of the processor's events. Each strategy holds its own clone, so an
 * implementation must be serializable.
 */
public interface IOutputInstrumentation extends Serializable
{
    void setOutputDocument(IOutputDocument pOutputDocument);

    void setOutputConfiguration(OutputConfiguration pOutputConfiguration);

    default void beforeDocInitialize(ModuleStepProcessorInput pInput)
    {
    }

    default void afterDocInitialize(ModuleStepProcessorInput pInput)
    {
    }

    default void beforeDocFinalize(ModuleStepProcessorInput pInput)
    {
    }

    default void afterDocFinalize(ModuleStepProcessorInput pInput)
    {
    }

    default void beforeDocProcessGroupStart(ProcessGroup pProcessGroup)
    {
    }

    default void afterDocProcessGroupStart(ProcessGroup pProcessGroup)
    {
    }

    default void beforeDocProcessGroupEnd(ProcessGroup pProcessGroup)
    {
    }

    default void afterDocProcessGroupEnd(ProcessGroup pProcessGroup)
    {
    }

    default void onDocStepEnvironmentStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource)
    {
    }

    default void onDocStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, List<ModuleStepData> pStepData)
    {
    }

    default void beforeDocWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData)
    {
    }

    default void beforeDocWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData)
    {
    }

    default void afterDocWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData)
    {
    }

    default void afterDocWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStrategy.OutputStepWriteResult> pWriteResults)
    {
    }

    /**
     * @return a style added to every value of the record, or null for none
     */
    default TextStyle getRecordValueStyle(DataRecord pDataRecord)
    {
        return null;
    }

    /**
     * @return a style added to the field's value, or null for none
     */
    default TextStyle getRecordFieldValueStyle(DataRecord.DataRecordField pRecordField)
    {
        return null;
    }

    /**
     * @return true to leave the field out of the written record
     */
    default boolean shouldFilterDataRecordField(DataRecord.DataRecordField pRecordField)
    {
        return false;
    }

    /**
     * @return true to leave the compared record out of the written comparison
     */
    default boolean shouldHideDataCompareRecord(DataRecordMatch pCompareRecord)
    {
        return false;
    }

    default void modifyDocLegend(WriteLegendInput pLegend)
    {
    }

    default void modifyDocIndex(List<IndexEntry> pIndex)
    {
    }
}
