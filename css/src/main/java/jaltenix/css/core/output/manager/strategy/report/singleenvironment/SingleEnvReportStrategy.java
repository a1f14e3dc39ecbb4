/*
 * Writes the data records of one process group step to the output document for a single
 * environment, and uses only the first environment's data when more are given.
 * onWriteProcessGroupStep takes the step's record stream and hands it to writeDataRecords, which
 * maps each record through a portrait or landscape mapper, writes it, and then recurses into the
 * child records of each sub step. Portrait records, and records of steps that have sub steps, are
 * written one at a time; landscape records of a step without sub steps are collected and written
 * as one block at the end. The orientation comes from the step's record orientation, the
 * widescreen flag and the process group's run option override.
 */
package jaltenix.css.core.output.manager.strategy.report.singleenvironment;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.mapper.LandscapeOutputRecordMapper;
import jaltenix.css.core.output.manager.mapper.PortraitOutputRecordMapper;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.ReportOutputStrategy;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;

/**
 * A SingleEnvReportStrategy outputs to the document with the assumption that it will be an output for single environment only.
 */
public class SingleEnvReportStrategy extends ReportOutputStrategy
{
	private static final FlexLogger LOG = FlexLogger.getLogger(SingleEnvReportStrategy.class.getName());
	/**
	 * Default widescreen setting, false unless the three-argument constructor sets it;
	 * shouldWriteRecordInPortrait may invert it per process group without changing this field.
	 */
	private boolean mWidescreenOutput = false;

	public SingleEnvReportStrategy()
	{
		super();
	}

	public SingleEnvReportStrategy(List<? extends IOutputInstrumentation> pInstrumentation)
	{
		super(pInstrumentation);
	}

	public SingleEnvReportStrategy(List<? extends IOutputInstrumentation> pInstrumentation, boolean pWidescreenOutput)
	{
		super(pInstrumentation);
		mWidescreenOutput = pWidescreenOutput;
	}

	@Override
	public List<OutputStrategy.OutputStepWriteResult> onWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvironmentData)
	{
		String methodName = "onWriteProcessGroupStep";
		LOG.logFineEntering(methodName, pProcessGroupStep, pEnvironmentData);

		// This OutputStrategy has only 1 environment
		if (pEnvironmentData.size() > 1)
		{
			LOG.logWarning(methodName, "Multiple environments found: {0}. Only using first environment data for single environment report.", pEnvironmentData.size());
		}

		// The list must hold at least one entry, since get(0) throws IndexOutOfBoundsException on
		// an empty list.
		OutputStepData node = pEnvironmentData.get(0);

		// The root call starts from a default ContainerStyle. The count covers only this step's
		// own records, because the counts returned by the recursive child calls are not added.
		int recordsWritten = writeDataRecords(
			pProcessGroupStep,
			requestDataRecordsForWrite(node),
			node.getStep(),
			ContainerStyle.builder().build());

		LOG.logFineExiting(methodName, recordsWritten);
		return List.of(new OutputStrategy.OutputStepWriteResult(node, recordsWritten));
	}

	@Override
	public List<IOutputInstrumentation> getOutputInstrumentation()
	{
		ArrayList<IOutputInstrumentation> instrumentation = new ArrayList<>(super.getOutputInstrumentation());

		// The setters do nothing because the legend hook reads the configuration through the
		// enclosing strategy when it runs.
		instrumentation.add(new IOutputInstrumentation()
		{
			private static final long serialVersionUID = 6754677663057880271L;

			@Override
			public void setOutputDocument(IOutputDocument pOutputDocument)
			{
			}

			@Override
			public void setOutputConfiguration(OutputConfiguration pOutputConfiguration)
			{
			}

			@Override
			public void modifyDocLegend(WriteLegendInput pLegend)
			{
				// Adds an "Information Only" marker with empty text that carries only the
				// information-only style, so the legend shows what that style means.
				pLegend.getMarkersGroup().addField("Information Only",
					new TextValue("", SingleEnvReportStrategy.this.getOutputConfiguration().getInformationOnlyStyle()));
			}
		});

		return instrumentation;
	}

	/**
	 * Returns how many records from pRecords were written at this level. A SubBaseModuleStep gets
	 * its title written first at the current indentation and is treated as a non-root step, which
	 * changes the blank-line spacing.
	 */
	private int writeDataRecords(ProcessGroupStep pProcessGroupStep, Stream<DataRecord> pRecords, BaseModuleStep pModuleStep,
		ContainerStyle pContainerStyle)
	{
		String methodName = "writeDataRecords";
		LOG.logFinestEntering(methodName, pRecords, pModuleStep, pContainerStyle);

		int recordsWritten = 0;
		// Root steps get 3 blank lines after each record in the one-at-a-time path and 4 after the
		// block in the batched path; sub steps get 1 in the batched path.
		boolean isRootStep = true;

		if (pModuleStep instanceof SubBaseModuleStep subStep)
		{
			writeSubStepTitle(subStep, pContainerStyle.getIndentation());
			isRootStep = false;
		}

		boolean isPortrait = shouldWriteRecordInPortrait(pProcessGroupStep, pModuleStep);
		boolean hasChildSteps = FlexCommonUtils.isNotEmpty(pModuleStep.getSubSteps());

		// Collects rows until they are written. It is reset after each one-at-a-time write, so
		// only a landscape step without sub steps keeps growing it across the loop.
		List<DataRow> outputRecord = new ArrayList<>();

		for (Iterator<DataRecord> it = pRecords.iterator(); it.hasNext(); )
		{
			DataRecord record = it.next();
			LOG.logFiner(methodName, "{0}: Writing data record {1}", getOutputDocument(), record);
			List<TextStyle> recordValuesStyles = getDataRecordValueStyle(record);

			if (isPortrait)
			{
				// The lambda yields zero or one pair per field: an empty list for a hidden field,
				// otherwise a "Value" key paired with the field text styled from the record's
				// value styles.
				outputRecord.addAll(new PortraitOutputRecordMapper(getOutputConfiguration()).map(record, record.getStep(),
					(recordField) ->
					{
						if (shouldHideDataRecordField(recordField))
						{
							return List.of();
						}

						return List.of(Pair.of(
							new TextValue("Value", mOutputConfiguration.getDataKeyStyle()),
							new TextValue(recordField.getStringValue()).withStyles(getDataRecordFieldValueStyle(recordField, recordValuesStyles))));
					}));
				recordsWritten++;
			}
			else
			{
				// Each record becomes one DataRow here. A hidden field is mapped to null instead
				// of its styled text.
				outputRecord.add(new LandscapeOutputRecordMapper(getOutputConfiguration()).map(record, record.getStep(),
					(recordField) ->
					{
						if (shouldHideDataRecordField(recordField))
						{
							return null;
						}

						return new TextValue(recordField.getStringValue()).withStyles(getDataRecordFieldValueStyle(recordField, recordValuesStyles));
					}));

				recordsWritten++;
			}

			boolean hasChildRecords = FlexCommonUtils.isNotEmpty(record.getChildRecords());

			// For example, a portrait root record with children is written, followed by one blank
			// line, then each sub step's children are written recursively, then 3 more blank
			// lines.
			if (hasChildSteps || isPortrait)
			{
				writeDataRecord(outputRecord, pContainerStyle);
				outputRecord = new ArrayList<>();
				getOutputDocument().writeBlankLines(1);

				if (hasChildRecords)
				{
					ContainerStyle.ContainerStyleBuilder childContainerStyle = ContainerStyle.builder();

					// Children are indented one level deeper only when configured to be. Otherwise
					// they get the builder's default indentation, not the parent's.
					if (getOutputConfiguration().shouldIndentChildRecords())
					{
						childContainerStyle.withIndentation(pContainerStyle.getIndentation() + 1);
					}

					// Write child records. Run this method recursively for each sub step.
					record.getChildRecords().forEach((childStep, childRecords) -> writeDataRecords(
						pProcessGroupStep, childRecords.stream(), childStep, childContainerStyle.build()));
				}

				if (isRootStep)
				{
					getOutputDocument().writeBlankLines(3);
				}
			}
		}

		// Example: a landscape leaf root step with 5 records writes one block of 5 rows and then 4
		// blank lines. An empty stream writes nothing and returns 0.
		if (!isPortrait && !outputRecord.isEmpty())
		{
			writeDataRecord(outputRecord, pContainerStyle);
			getOutputDocument().writeBlankLines(isRootStep ? 4 : 1);
		}

		LOG.logFinestExiting(methodName);
		return recordsWritten;
	}

	/**
	 * Example: with mWidescreenOutput false and the override TRUE, output is widescreen, so the
	 * result is false. With mWidescreenOutput true and the override TRUE, a step whose orientation
	 * is "P" returns true. A missing or FALSE override leaves the setting unchanged.
	 */
	protected boolean shouldWriteRecordInPortrait(ProcessGroupStep pProcessGroupStep, BaseModuleStep pStepImpl)
	{
		boolean writeInWidescreen = mWidescreenOutput;

		// Check if Process Group has overridden Widescreen setting
		if (FlexCommonUtils.isNotEmpty(pProcessGroupStep.getRunOptionOverridesMap()) &&
			Boolean.TRUE.equals(pProcessGroupStep.getRunOptionOverridesMap().get(RunOptionEnum.WIDESCREEN_OUTPUT)))
		{
			// The override flips the configured widescreen setting.
			writeInWidescreen = !writeInWidescreen;
		}

		// Always write in landscape for widescreen
		// OR
		// Portrait being set in the module step
		return !writeInWidescreen && "P".equals(pStepImpl.getRecordOrientation());
	}

	/**
	 * Overridable hook through which every batch of rows reaches the document.
	 */
	protected void writeDataRecord(List<DataRow> pDataRecord, ContainerStyle pContainerStyle)
	{
		getOutputDocument().writeData(pDataRecord, pContainerStyle);
	}
}
