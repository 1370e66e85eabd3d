/*
 * Copies characters from a Reader into a Writer, and reads a whole Reader into a String. c sends
 * the reader through b into a StringWriter; b, seeing bit 2 of the mask, replaces the buffer size
 * with 8192 before a copies chunk by chunk.
 */
package p4;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import s4.k_2;

public final class g_2 {
    public static final long a(Reader reader, Writer writer, int bufferSize) throws IOException {
        k_2.d(reader, "$this$copyTo");
        k_2.d(writer, "out");
        char[] buffer = new char[bufferSize];
        int charsRead = reader.read(buffer);
        long total = 0;
        // read returns -1 at end of stream; for 10000 characters and an 8192 buffer this writes
        // 8192 then 1808 and returns 10000.
        while (charsRead >= 0) {
            writer.write(buffer, 0, charsRead);
            total += charsRead;
            charsRead = reader.read(buffer);
        }
        return total;
    }

    public static long b(Reader reader, Writer writer, int bufferSize, int mask, Object marker) throws IOException {
        if ((mask & 2) != 0) {
            bufferSize = 8192;
        }
        return a(reader, writer, bufferSize);
    }

    public static final String c(Reader reader) throws IOException {
        k_2.d(reader, "$this$readText");
        StringWriter stringWriter = new StringWriter();
        // The size 0 passed here is ignored, because mask 2 makes b use 8192.
        b(reader, stringWriter, 0, 2, null);
        String text = stringWriter.toString();
        k_2.c(text, "buffer.toString()");
        return text;
    }
}
