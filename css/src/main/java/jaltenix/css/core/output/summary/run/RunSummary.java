/*
 * Builds the run summary report, with one row for each combination of process group, module step,
 * data source and entity. onDocStepEnvironmentStart creates a RunSummaryInput for each entity of
 * the step's process group and stores it under a key made of those four names.
 * beforeDocWriteProcessGroupStep and afterDocWriteProcessGroupStep later look up the same keys to
 * attach the output document, end time and record counts, so the start hook must already have run
 * for every data source and entity in their lists. getData then turns the stored entries into
 * report rows.
 */
package jaltenix.css.core.output.summary.run;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DurationFormatUtils;

public class RunSummary extends OutputSummary
{
    private static final FlexLogger LOG = FlexLogger.getLogger( RunSummary.class.getName() );
    /**
     * Maps each process group name to the output document that was current just after that group
     * started; a later group with the same name replaces the earlier entry.
     */
    private final Map<String, IOutputDocument > mProcessGroupDocs = new HashMap<>();
    /**
     * The LinkedHashMap keeps rows in the order their keys were first inserted; putting an
     * existing key again replaces the value but keeps its position.
     */
    private final Map<RunStepKey, RunSummaryInput> mRunStatistics = new LinkedHashMap<>();

    /**
     * Record equality compares all four names, so keys built separately in different hooks find
     * the same entry whenever the names match.
     */
    private record RunStepKey( String processGroupName, String moduleStepName,
                               String environmentName, String entityName ){}

    @Override
    public String getTitle()
    {
        return "Run Summary";
    }

    @Override
    public String getSummaryId()
    {
        return "Run-Summary";
    }

    @Override
    protected String getNoDataMessage()
    {
        return "No Data Was Retrieved";
    }

    @Override
    protected List<DataRow> getData( ModuleStepProcessorInput pInput )
    {
        // Gives one row per stored entry, in insertion order; each entry needs its end time set by
        // afterDocWriteProcessGroupStep, because toSummaryInputRow formats it.
        return mRunStatistics.values().stream().map( this::toSummaryInputRow ).toList();
    }

    @Override
    public void onDocStepEnvironmentStart( ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource )
    {
        final String methodName = "onDocStepEnvironmentStart";
        LOG.logFinestEntering( methodName, pProcessGroupStep, pDataSource );

        for (ModuleEntity entity: pProcessGroupStep.getProcessGroup().getEntities())
        {
            RunSummaryInput stepSummary = new RunSummaryInput( pProcessGroupStep );
            stepSummary.setDataSource( pDataSource );
            stepSummary.setEntity( entity.getName() );
            mRunStatistics.put(
                    new RunStepKey(
                            pProcessGroupStep.getProcessGroup().getName(),
                            pProcessGroupStep.getModuleStep().getName(),
                            pDataSource.getName(),
                            entity.getName()
                    ),
            stepSummary );
        }
        LOG.logFinestExiting( methodName );
    }

    @Override
    public void afterDocWriteProcessGroupStep( ProcessGroupStep pProcessGroupStep,
                                               List<OutputStrategy.OutputStepWriteResult> pWriteResults)
    {
        super.afterDocWriteProcessGroupStep( pProcessGroupStep, pWriteResults );

        //Add a count to the run summary steps for this env
        pWriteResults.forEach( writeResult -> {
            RunSummaryInput stepSummary = mRunStatistics.get(
                    new RunStepKey(
                            pProcessGroupStep.getProcessGroup().getName(),
                            pProcessGroupStep.getModuleStep().getName(),
                            writeResult.outputStep().getDataSource().getName(),
                            writeResult.outputStep().getEntity().getName()
                            )
            );
            // End time is taken when the write results arrive, so Step Time covers the span from
            // the input's start time to the finished write.
            stepSummary.setEndTime( new Timestamp( System.currentTimeMillis() ) );
            stepSummary.setTotalRecords( writeResult.outputStep().getTotalRecordCount() );
            // Records Shown is the number actually written, while Total Records is the step's full
            // count, so a row may show 50 of 200.
            stepSummary.setRecordsShown( writeResult.count() );
        });
    }

    @Override
    public void afterDocProcessGroupStart( ProcessGroup pProcessGroup )
    {
        super.afterDocProcessGroupStart( pProcessGroup );
        // The document is read after the super call, so the map holds the document as it stands
        // once the base class has handled the group start.
        mProcessGroupDocs.put( pProcessGroup.getName(), getOutputDocument() );
    }

    @Override
    public void beforeDocWriteProcessGroupStep( ProcessGroupStep pProcessGroupStep,
                                                List<OutputStepData> pEnvData )
    {
        super.beforeDocWriteProcessGroupStep( pProcessGroupStep, pEnvData );

        final String methodName = "beforeDocWriteProcessGroupStep";

        pEnvData.forEach( data -> {
            RunSummaryInput stepSummary = mRunStatistics.get(
                    new RunStepKey(
                            pProcessGroupStep.getProcessGroup().getName(),
                            pProcessGroupStep.getModuleStep().getName(),
                            data.getDataSource().getName(),
                            data.getEntity().getName()
                    )
            );
            // Captures the document current just before the write, so each row can reference the
            // document its records went into.
            stepSummary.setOutputDocument( getOutputDocument() );
        } );

        LOG.logFinestExiting( methodName );
    }

    private DataRow toSummaryInputRow( RunSummaryInput pInput )
    {
        DataRow row = new DataRow();

        // The base columns come from initializeStepDataRow. rowData is the same map the row holds,
        // so the four puts below append columns after them.
        LinkedHashMap<TextValue, TextValue> rowData = initializeStepDataRow(
                pInput.getStep().getProcessGroup(),
                pInput.getStep(),
                pInput.getEntity(),
                pInput.getOutputDocument(),
                mProcessGroupDocs.get( pInput.getStep().getProcessGroup().getName() ),
                pInput.getDataSource()
        );
        row.setKeyValues( rowData );

        rowData.put( getHeadingTextValue( "Records Shown" ), new TextValue( pInput.getRecordsShown() ) );
        rowData.put( getHeadingTextValue( "Total Records" ), new TextValue( pInput.getTotalRecords() ) );
        // Only the time of day is kept; the date part of the end time is dropped.
        rowData.put( getHeadingTextValue( "Completion Time" ), new TextValue(
                pInput.getEndTime().toLocalDateTime().format( DateTimeFormatter.ofPattern( "HH:mm:ss" ) ) ) );
        // Example: a start at 10:00:05 and an end at 10:02:10 give 125000 ms, shown as 00:02:05.
        // With no day token in the pattern, the hours keep counting past 23.
        rowData.put( getHeadingTextValue( "Step Time" ), new TextValue(
                DurationFormatUtils.formatDuration(
                        Duration.between( pInput.getStartTime().toInstant(), pInput.getEndTime().toInstant() )
                                .toMillis(),
                                "HH:mm:ss" ) ) );
        return row;
    }
}
