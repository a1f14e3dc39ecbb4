package jaltenix.css.core.util;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.stream.Stream;

public final class CoreUtils {

   private CoreUtils() {
   }

   /**
    * Replaces the characters that file systems do not allow in a name with "_" and cuts the name
    * to the maximum length.
    */
   public static String sanitizeFilename(String pName, int pMaxLength) {
      String name = pName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
      return name.length() > pMaxLength ? name.substring(0, pMaxLength) : name;
   }

   /**
    * Maps each element with its position in the stream (from 0).
    */
   public static <T, R> Stream<R> mapWithIndex(Stream<T> pStream, BiFunction<T, Integer, R> pMapper) {
      AtomicInteger index = new AtomicInteger();
      return pStream.map(element -> pMapper.apply(element, index.getAndIncrement()));
   }
}
