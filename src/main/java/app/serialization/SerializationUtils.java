/*
 * Converts objects to and from Java serialization form, either through streams or through byte
 * arrays. Any IOException, or a ClassNotFoundException during reading, is rethrown wrapped in a
 * DatabaseException. Null streams and arrays are rejected with an IllegalArgumentException through
 * Validate.
 */
package app.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class SerializationUtils {
    public static <T> T deserialize(InputStream inputStream) {
        Validate.isTrue(inputStream != null, "The InputStream must not be null");
        Object object;
        // Try-with-resources closes the ObjectInputStream and, with it, the caller's stream, so
        // the stream cannot be read again afterwards.
        try (ObjectInputStream objectInputStream = new ObjectInputStream(inputStream)) {
            object = objectInputStream.readObject();
        } catch (ClassNotFoundException | IOException exception) {
            throw new DatabaseException(exception);
        }   
        // The cast is unchecked, so a stored type that does not match T only fails with a
        // ClassCastException where the caller uses the result.
        return (T)object;
    }

    public static <T> T deserialize(byte[] data) {
        Validate.isTrue(data != null, "The byte[] must not be null");
        return SerializationUtils.deserialize(new ByteArrayInputStream(data));
    }

    public static void serialize(Serializable object, OutputStream outputStream) {
        Validate.isTrue(outputStream != null, "The OutputStream must not be null");
        // Closing the ObjectOutputStream also closes the caller's stream, which flushes everything
        // written.
        try (ObjectOutputStream out = new ObjectOutputStream(outputStream)) {
            out.writeObject(object);
        } catch (IOException exception) {
            throw new DatabaseException(exception);
        }
    }

    public static byte[] serializeToBytes(Serializable object) {
        // 512 bytes is only the starting size; the buffer grows as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
        SerializationUtils.serialize(object, baos);
        return baos.toByteArray();
    }
}
