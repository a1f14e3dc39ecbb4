/*
 * Writes an HTML report to one file through a buffered UTF-8 writer: initializeDocument opens the
 * file and writes the head, the write methods append paragraphs and tables, and finalizeDocument
 * closes the body and the writer. Every text passes through toElement, which escapes it and adds
 * its id, inline CSS from its styles and an optional link. A running count of written characters
 * drives needsNewDocument. The index is written late: startIndex leaves a marker comment, and
 * writeIndex rewrites the file on disk, putting the index where the marker was.
 */
package jaltenix.css.core.output.document.html;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSplit;
import jaltenix.css.core.output.document.interfaces.IDocTitle;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.link.DocumentLink;
import jaltenix.css.core.output.index.IDocIndex;
import jaltenix.css.core.output.index.IndexEntry;
import jaltenix.css.core.output.legend.IDocLegend;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain HTML document: text as paragraphs, data as tables, styles inline. It continues in a new document
 * once it has written the configuration's maximum file size.
 */
public class HTMLOutputDocument implements IPresentationalDoc, IDocTitle, IDocLegend, IDocIndex, IDocSplit {
    /**
     * Escape turns the < of any written text into &lt;, so text can never produce this marker;
     * only startIndex writes it.
     */
    private static final String INDEX_MARK = "<!--index-->";
    private static final String HEAD = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><style>"
            + "table{border-collapse:collapse;margin:4px 0}th,td{border:1px solid #999;padding:2px 6px;text-align:left;"
            + "vertical-align:top}p{margin:4px 0}</style></head><body>\n";

    private final File mFile;
    private OutputConfiguration mConfiguration;
    private Writer mWriter;
    /**
     * Counts the characters of the strings written, not encoded bytes, so for non-ASCII text the
     * file on disk is larger than this count; writeIndex does not add to it.
     */
    private long mSize;

    public HTMLOutputDocument(File pFile) {
        mFile = pFile;
    }

    @Override
    public void initializeDocument(OutputConfiguration pConfiguration) {
        // Must run before any other call: write needs the open writer, and writeIndex and
        // needsNewDocument read the configuration.
        mConfiguration = pConfiguration;
        try {
            mWriter = Files.newBufferedWriter(mFile.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FlexRuntimeException("Cannot create " + mFile, e);
        }
        write(HEAD);
    }

    @Override
    public void finalizeDocument() {
        // The writer is cleared after closing, so a second call does nothing.
        if (mWriter != null) {
            write("</body></html>\n");
            try {
                mWriter.close();
            } catch (IOException e) {
                throw new FlexRuntimeException("Cannot close " + mFile, e);
            }
            mWriter = null;
        }
    }

    @Override
    public void writeText(TextValue pText) {
        write(toElement("p", pText) + "\n");
    }

    @Override
    public void writeBlankLines(int pCount) {
        // A count of 0 writes only a newline; a negative count makes String.repeat throw
        // IllegalArgumentException.
        write("<br>".repeat(pCount) + "\n");
    }

    @Override
    public void writeDocumentTitle(TextValue pTitle) {
        writeText(pTitle);
    }

    @Override
    public void writeData(List<DataRow> pData, ContainerStyle pStyle) {
        // The columns are the keys' texts; rows may leave fields out, so a column first seen in a later row
        // goes right after the column before it in that row.
        Map<String, TextValue> headings = new LinkedHashMap<>();
        List<String> columns = new ArrayList<>();
        pData.forEach(row -> {
            // position is where the next new column goes: just after this row's previous key.
            // Example: row one has A, C; row two has A, B, C. A exists, position becomes 1; B is
            // new and goes in at 1, giving A, B, C; C exists.
            int position = 0;
            for (TextValue key : row.getKeyValues().keySet()) {
                // Columns are matched by the key's text, so keys with equal text but different
                // styles share one column, headed by the first key seen.
                if (headings.putIfAbsent(key.getText(), key) == null) {
                    columns.add(position, key.getText());
                }
                position = columns.indexOf(key.getText()) + 1;
            }
        });
        // When no row has a key, including an empty list, nothing is written, not even an empty
        // table.
        if (columns.isEmpty()) {
            return;
        }
        // Indentation becomes 2em per level, e.g. 3 gives margin-left:6em; 0 or less adds no
        // style.
        StringBuilder table = new StringBuilder("<table")
                .append(pStyle.getIndentation() > 0 ? " style=\"margin-left:" + 2 * pStyle.getIndentation() + "em\"" : "")
                .append("><tr>");
        columns.forEach(column -> table.append(toElement("th", headings.get(column))));
        table.append("</tr>\n");
        pData.forEach(row -> {
            Map<String, TextValue> values = new LinkedHashMap<>();
            row.getKeyValues().forEach((key, value) -> values.put(key.getText(), value));
            table.append("<tr>");
            // A row missing a column gets an empty cell, so every row has as many cells as there
            // are headings.
            columns.forEach(column -> table.append(toElement("td", values.getOrDefault(column, new TextValue(null)))));
            table.append("</tr>\n");
        });
        write(table.append("</table>\n").toString());
    }

    @Override
    public void writeSummary(List<DataRow> pData, TextValue pTitle, TextValue pNoDataMessage) {
        writeText(pTitle);
        if (pData.isEmpty()) {
            writeText(pNoDataMessage);
        } else {
            // The default container style has indentation 0, so summary tables are never indented.
            writeData(pData, ContainerStyle.builder().build());
        }
    }

    @Override
    public void writeLegend(TextValue pTitle, Map<TextValue, List<DataRow>> pGroups) {
        writeText(pTitle);
        // Each group becomes a summary under its own title, and an empty group shows the text
        // None.
        pGroups.forEach((title, rows) -> writeSummary(rows, title, new TextValue("None")));
    }

    @Override
    public void startIndex() {
        write(INDEX_MARK + "\n");
    }

    @Override
    public void writeIndex(List<IndexEntry> pEntries) {
        // The marker is found only in what has reached the file; while the buffered writer is open
        // it may not have, so this needs finalizeDocument first. String.replace swaps every copy
        // of the marker.
        StringBuilder index = new StringBuilder(toElement("p", new TextValue("Index", mConfiguration.getProcessGroupHeadingStyle())));
        pEntries.forEach(entry -> index.append("\n").append(toElement("p", entry.getValue())));
        try {
            Files.writeString(mFile.toPath(), Files.readString(mFile.toPath()).replace(INDEX_MARK, index), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FlexRuntimeException("Cannot write the index of " + mFile, e);
        }
    }

    @Override
    public boolean needsNewDocument() {
        // Example: with a limit of 1000 and 1200 characters written this returns true; a limit of
        // 0 or less never splits.
        return mConfiguration.getMaxFileSize() > 0 && mSize >= mConfiguration.getMaxFileSize();
    }

    @Override
    public String getName() {
        return mFile.getName();
    }

    @Override
    public File getFile() {
        return mFile;
    }

    @Override
    public String toString() {
        return getName();
    }

    private void write(String pHtml) {
        try {
            mWriter.write(pHtml);
        } catch (IOException e) {
            throw new FlexRuntimeException("Cannot write " + mFile, e);
        }
        mSize += pHtml.length();
    }

    private String toElement(String pTag, TextValue pText) {
        StringBuilder element = new StringBuilder("<").append(pTag);
        // Attribute values are escaped like text, so a quote in an id or style cannot end the
        // attribute early.
        if (pText.getId() != null) {
            element.append(" id=\"").append(escape(pText.getId())).append('"');
        }
        String css = toCss(pText.getStyles());
        if (!css.isEmpty()) {
            element.append(" style=\"").append(escape(css)).append('"');
        }
        element.append('>');
        DocumentLink link = pText.getLink();
        if (link != null) {
            // A link with no document, or to this one, becomes a fragment-only href such as #id; a
            // link to another document starts with that file's name, which a browser resolves
            // beside this file. With neither document nor id the href is empty.
            String file = link.getDocument() == null || link.getDocument() == this ? "" : link.getDocument().getName();
            element.append("<a href=\"").append(escape(file + (link.getId() == null ? "" : "#" + link.getId()))).append("\">");
        }
        element.append(escape(pText.getText()));
        return element.append(link != null ? "</a>" : "").append("</").append(pTag).append('>').toString();
    }

    /**
     * Later styles come later in the declaration, so they win.
     */
    private static String toCss(List<TextStyle> pStyles) {
        // Example: a bold 16pt style followed by a style with only a background gives
        // font-weight:bold;font-size:16pt;background-color:#FFF2CC;.
        StringBuilder css = new StringBuilder();
        for (TextStyle style : pStyles) {
            if (style.getBold() != null) {
                css.append("font-weight:").append(style.getBold() ? "bold;" : "normal;");
            }
            if (style.getUnderline() != null) {
                css.append("text-decoration:").append(style.getUnderline() ? "underline;" : "none;");
            }
            // Only true adds a declaration; false and null both write nothing, unlike bold and
            // underline, where false writes normal or none.
            if (Boolean.TRUE.equals(style.getPreserveWhitespace())) {
                css.append("white-space:pre-wrap;");
            }
            if (style.getFontSize() != null) {
                css.append("font-size:").append(style.getFontSize()).append("pt;");
            }
            if (style.getIndentation() != null && style.getIndentation() > 0) {
                // Same scale as table indentation, 2em per level; 0 or less writes nothing.
                css.append("margin-left:").append(2 * style.getIndentation()).append("em;");
            }
            if (style.getWidth() != null) {
                css.append("width:").append(style.getWidth()).append("%;");
            }
            if (style.getColor() != null) {
                css.append("color:").append(style.getColor()).append(';');
            }
            if (style.getBackgroundColor() != null) {
                css.append("background-color:").append(style.getBackgroundColor()).append(';');
            }
        }
        return css.toString();
    }

    private static String escape(String pText) {
        // & is replaced first so the ampersands added by the later replacements are not escaped
        // again. TextValue never holds a null text, so getText never passes null here.
        return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
