/*
 * Streams an XML document lazily as mapped rows. A StAX reader is advanced on demand by a
 * spliterator. Between the optional start and stop conditions, each element whose local name
 * equals the split name is read whole into nested maps, lists and strings and passed to the
 * RowMapper. Set the conditions before calling processXmlStream, and close the returned stream to
 * release the reader.
 */
package jaltenix.css.core.util;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XMLStreamer {

   private final String mSplitAtNode;
   /**
    * By default processing begins at the first element and never stops early, so every split
    * element is emitted.
    */
   private XMLProcessCondition mCanStart = n -> true;
   private XMLProcessCondition mCanStop = n -> false;

   @FunctionalInterface
   public interface RowMapper<T> {
      T onRow(Map<String, Object> pRow) throws Exception;
   }

   public XMLStreamer(String pSplitAtNode) {
      mSplitAtNode = pSplitAtNode;
   }

   public XMLStreamer withCanStart(XMLProcessCondition pCanStart) {
      mCanStart = pCanStart;
      return this;
   }

   public XMLStreamer withCanStop(XMLProcessCondition pCanStop) {
      mCanStop = pCanStop;
      return this;
   }

   public <T> Stream<T> processXmlStream(InputStream pInputStream, final RowMapper<T> mapper)
         throws Exception {

      final XMLInputFactory factory = XMLInputFactory.newInstance();
      // do not resolve external entities
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      // No events are read until a terminal operation pulls the first row.
      final XMLStreamReader reader = factory.createXMLStreamReader(pInputStream);

      // The size is unknown, so Long.MAX_VALUE is reported, and NONNULL expects the mapper not to
      // return null.
      Spliterator<T> spliterator = new Spliterators.AbstractSpliterator<T>(Long.MAX_VALUE, Spliterator.ORDERED | Spliterator.NONNULL) {
         boolean started = false;
         boolean finished = false;

         @Override
         public boolean tryAdvance(Consumer<? super T> action) {
            if (finished) {
               return false;
            }
            try {
               while (reader.hasNext()) {
                  int event = reader.next();

                  if (event == XMLStreamConstants.START_ELEMENT) {
                     // Stop is tested on start tags only after processing has started, and before
                     // the split check, so the stopping element is not emitted. Once finished,
                     // later calls return false without reading.
                     if (!finished && started) {
                        finished = mCanStop.check(reader);
                     }

                     if (finished) {
                        return false;
                     }

                     if (!started) {
                        // Start is tested on each start tag until it first holds. That same
                        // element can itself be emitted as a row.
                        started = mCanStart.check(reader);
                     }
                     if (!started) {
                        continue;
                     }

                     // readNode consumes the element through its end tag, so split-named elements
                     // nested inside a row stay part of it.
                     if (mSplitAtNode.equals(reader.getLocalName())) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> nodeMap = (Map<String, Object>) readNode(reader);
                        T mapped = mapper.onRow(nodeMap);
                        action.accept(mapped);
                        return true;
                     }
                  }
               }
               finished = true;
               return false;
            } catch (Exception e) {
               // Parse errors and checked mapper exceptions reach the consumer as unchecked
               // exceptions.
               throw new RuntimeException("Error processing XML stream", e);
            }
         }
      };

      // The reader closes only when the stream is closed. XMLStreamReader.close leaves the
      // underlying InputStream open for the caller.
      return StreamSupport.stream(spliterator, false).onClose(() -> {
         try {
            reader.close();
         } catch (Exception e) {
            // ignore close failures
         }
      });
   }

   /**
    * Call this with the reader on a start tag. For example, <r><a>1</a><a>2</a><b><c>x</c></b></r>
    * gives {a=[1, 2], b=[{c=x}]}, and text beside child elements is dropped.
    */
   private Object readNode(XMLStreamReader reader) throws Exception {
      String nodeName = reader.getLocalName();
      Map<String, Object> node = new LinkedHashMap<>();
      StringBuilder textBuffer = new StringBuilder();

      while (reader.hasNext()) {
         int event = reader.next();
         switch (event) {
            case XMLStreamConstants.START_ELEMENT:
               String childName = reader.getLocalName();
               Object childValue = readNode(reader);

               // Handle repeated elements -> convert to List
               Object existing = node.get(childName);
               if (existing == null) {
                  // A first child that is a map goes into a list whether it repeats or not. Text
                  // children stay scalar until they repeat.
                  if (childValue instanceof Map) {
                     List<Object> list = new ArrayList<>();
                     list.add(childValue);
                     node.put(childName, list);
                  } else {
                     node.put(childName, childValue);
                  }
               } else {
                  if (existing instanceof List) {
                     ((List<Object>) existing).add(childValue);
                  } else {
                     List<Object> list = new ArrayList<>();
                     list.add(existing);
                     list.add(childValue);
                     node.put(childName, list);
                  }
               }
               break;

            case XMLStreamConstants.CHARACTERS:
            case XMLStreamConstants.CDATA:
            case XMLStreamConstants.SPACE:
               String text = reader.getText();
               if (text != null) {
                  textBuffer.append(text);
               }
               break;

            case XMLStreamConstants.END_ELEMENT:
               // If the end-element is ours, return
               if (reader.getLocalName().equals(nodeName)) {
                  // This branch is reached on this element's own end tag, because each child's end
                  // tag is consumed by its recursive call.
                  String textValue = textBuffer.toString();
                  // if there are only text characters and no children -> return the text value
                  if (node.isEmpty()) {
                     // A leaf element: <a/> and <a>null</a> give null, and <a>7</a> gives the
                     // string 7.
                     return parseValue(textValue);
                  }
                  return node;
               }
               // in case of interleaved child end, ignore
               break;
         }
      }

      // This is reached only if input ends before this element's end tag, in which case the
      // partial map is returned.
      return node;
   }

   private Serializable parseValue(String pValue) {
      if (pValue == null) {
         return null;
      }
      if (pValue.isEmpty()) {
         return null;
      }
      // The literal text null becomes a Java null. Any other text, including whitespace, stays an
      // unparsed String.
      if ("null".equals(pValue)) {
         return null;
      }
      return pValue;
   }

   @FunctionalInterface
   public interface XMLProcessCondition {
      boolean check(XMLStreamReader pReader) throws XMLStreamException;
   }
}
