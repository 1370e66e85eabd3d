/*
 * Receives the cloud login outcome through the inherited methods, plus the result of publishing a
 * game: onSent or onSendFailure.
 */
package app.cloud;

public interface SenderListener extends CloudHandlerInterface {
    void onSent();

    void onSendFailure(Throwable throwable);
}
