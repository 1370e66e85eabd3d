package app.cloud.game;

public final class TokenInfoFactory {

    /**
     * The "-1" id keeps toParseObject from setting an object id; the token starts empty.
     */
    public static TokenInfo createUnsavedTokenInfo(String gameCode) {
        s4.k_2.d(gameCode, "gameCode");

        return new TokenInfo("-1", gameCode, "");
    }
}
