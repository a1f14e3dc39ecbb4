/*
 * Base for a summary section that is added to an output document as instrumentation. The document
 * and configuration must be set through the setters before the other hooks run. modifyDocIndex
 * adds a bold index entry linking to the summary's id, and beforeDocFinalize asks the subclass for
 * rows and writes them under a heading carrying that same id, passing the no-data message along.
 * Subclasses supply the title, id, message and rows. They can use initializeStepDataRow to build a
 * row's leading columns.
 */
package jaltenix.css.core.output.summary;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSectioned;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.link.DocumentLink;
import jaltenix.css.core.output.document.link.ProcessGroupLink;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.index.IndexEntry;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Nullable;

public abstract class OutputSummary implements IOutputInstrumentation
{
	private final static FlexLogger LOG = FlexLogger.getLogger(OutputSummary.class.getName());

	private IPresentationalDoc mOutputDocument;
	private OutputConfiguration mOutputConfiguration;

	@Override
	public void setOutputConfiguration(OutputConfiguration pOutputConfiguration)
	{
		mOutputConfiguration = pOutputConfiguration;
	}

	@Override
	public void setOutputDocument(IOutputDocument pOutputDocument)
	{
		// The cast throws ClassCastException for a document that is not an IPresentationalDoc.
		mOutputDocument = (IPresentationalDoc) pOutputDocument;
	}

	protected IPresentationalDoc getOutputDocument()
	{
		return mOutputDocument;
	}

	protected OutputConfiguration getOutputConfiguration()
	{
		return mOutputConfiguration;
	}

	@Override
	public void modifyDocIndex(List<IndexEntry> pIndex)
	{
		// The link targets getSummaryId, the id that beforeDocFinalize puts on the heading, so
		// getTitle and getSummaryId must return the same values in both hooks for the entry to
		// match.
		pIndex.add(new IndexEntry(new TextValue(
			getTitle(),
			TextStyle.builder().withBold(true).build(),
			new DocumentLink(getSummaryId()).withExternalReference(getOutputDocument()))
		));
	}

	@Override
	public void beforeDocFinalize(ModuleStepProcessorInput pInput)
	{
		String methodName = "beforeDocFinalize";
		LOG.logFinestEntering(methodName);

		LOG.logFine(methodName, "{0}: Writing {1}.", getOutputDocument().getName(), getTitle());
		List<DataRow> data = getData(pInput);

		// The heading uses the configured summary heading style. The no-data message is handed to
		// writeSummary together with the rows.
		getOutputDocument().writeSummary(
			data,
			new TextValue(getTitle(), getOutputConfiguration().getSummaryHeadingStyle()).withId(getSummaryId()),
			new TextValue(getNoDataMessage()));

		LOG.logFinestExiting(methodName);
	}

	protected ContainerStyle getDataStyle()
	{
		return ContainerStyle.builder().build();
	}

	protected abstract String getNoDataMessage();

	protected abstract List<DataRow> getData(ModuleStepProcessorInput pInput);

	protected abstract String getTitle();

	protected abstract String getSummaryId();

	protected TextValue getHeadingTextValue(String pText)
	{
		return new TextValue(pText, getOutputConfiguration().getDataKeyStyle());
	}

	/**
	 * Builds an insertion-ordered row of heading cells to values. Environment comes first only
	 * when pDataSource is not null, followed by Entity, Process Group and Step, so callers can
	 * append further columns after them.
	 */
	protected LinkedHashMap<TextValue, TextValue> initializeStepDataRow(ProcessGroup pProcessGroup,
		ProcessGroupStep pProcessGroupStep, String pEntity, IOutputDocument pStepDocument,
		IOutputDocument pProcessGroupDocument, @Nullable CSSDataSource pDataSource)
	{
		LinkedHashMap<TextValue, TextValue> rowData = new LinkedHashMap<>();
		if (pDataSource != null)
		{
			rowData.put(getHeadingTextValue("Environment"), new TextValue(pDataSource.getName()));
		}

		boolean isSectionedDoc = pStepDocument instanceof IDocSectioned;
		rowData.put(getHeadingTextValue("Entity"), new TextValue(pEntity));
		// In a sectioned step document, the process group name links to the step's section in that
		// document; otherwise it links to the process group in the process group document.
		rowData.put(getHeadingTextValue("Process Group"), isSectionedDoc ?
			new TextValue(pProcessGroup.getName(), new ProcessGroupStepLink(pProcessGroupStep).withExternalReference(pStepDocument)) :
			new TextValue(pProcessGroup.getName(), new ProcessGroupLink(pProcessGroup).withExternalReference(pProcessGroupDocument)));
		// The Step cell always links to the step in the step document, whether that document is
		// sectioned or not.
		rowData.put(getHeadingTextValue("Step"), new TextValue(pProcessGroupStep.getModuleStep().getName(),
			new ProcessGroupStepLink(pProcessGroupStep).withExternalReference(pStepDocument)));

		return rowData;
	}
}
