package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Helper class to read lines of text from a data stream.
 * Lines end with '\n'; '\r' characters are dropped.
 */
public final class LineReader {
   private Reader reader;
   private char[] buffer;

   public LineReader(InputStreamReader inputStreamReader) {
      this.reader = inputStreamReader;
      // Lines longer than 1536 characters overflow the buffer and throw
      // ArrayIndexOutOfBoundsException.
      this.buffer = new char[1536];
   }

   /**
    * Return a single line of data from the stream.
    * The returned string does not include the new line character.
    * @return The string read from the stream, or null if the line is empty.
    * @throws java.io.IOException
    */
   public final String readLine() throws IOException {
      boolean readLine = true;
      int length = 0;
      while (readLine) {
         int read;
         // End of stream ends the line too, so a last line without '\n' is still returned.
         if ((read = this.reader.read()) != '\n' && read != -1) {
            if (read == '\r') {
               continue;
            }
            this.buffer[length++] = (char) read;
         } else {
            readLine = false;
         }
      }
      // An empty line and end of stream both give null, so a caller cannot tell them apart.
      if (length == 0) {
         return null;
      }
      return new String(this.buffer, 0, length);
   }
}
