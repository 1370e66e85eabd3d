/*
 * Creates a TokenInfo for a game code with the unsaved id "-1" and an empty token.
 */
package app.cloud.game;

import kotlin.jvm.internal.Intrinsics;

public final class TokenInfoFactory {

    public static TokenInfo createUnsavedTokenInfo(String gameCode) {
        Intrinsics.checkNotNullParameter(gameCode, "gameCode");

        return new TokenInfo("-1", gameCode, "");
    }
}
