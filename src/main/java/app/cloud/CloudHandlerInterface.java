/*
 * Receives the result of a cloud login: onSuccess, or onError with the Parse failure.
 */
package app.cloud;

public interface CloudHandlerInterface {
    void onSuccess();

    void onError(Throwable throwable);
}
