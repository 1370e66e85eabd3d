package app.serialization;

/**
 * Thrown when a stored object cannot be written or read back, for example a saved game whose bytes
 * no longer decode.
 */
public class DatabaseException extends RuntimeException {
    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
