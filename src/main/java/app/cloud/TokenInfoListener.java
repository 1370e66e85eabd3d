/*
 * Receives one TokenInfo, either found, newly created or saved, or the error that stopped it.
 */
package app.cloud;

import app.cloud.game.TokenInfo;

public interface TokenInfoListener {
    void onTokenInfoReceived(TokenInfo tokenInfo);

    void onTokenInfoError(Throwable throwable);
}
