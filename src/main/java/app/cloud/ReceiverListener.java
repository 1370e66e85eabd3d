/*
 * Receives the cloud login outcome through the inherited methods, plus the games found for a pin
 * or the lookup failure.
 */
package app.cloud;

import app.game.GameRecord;

import java.util.List;

public interface ReceiverListener extends CloudHandlerInterface {
    void onGamesReceived(List<GameRecord> games);

    void onReceiveFailure(Throwable throwable);
}
