/*
 * Holds a Parse object id, a game code and a push token, and converts them to and from a Parse
 * object of class notifications_token_info. The game code is stored under TAG_GAME_CODE and the
 * token under TAG_TOKEN. fromParseObject reads back what toParseObject writes, so a saved record
 * round-trips.
 */
package app.cloud.game;

import com.parse.ParseObject;
import kotlin.jvm.internal.Intrinsics;

public final class TokenInfo {

    public static final Companion Companion = new Companion(null);

    private final String objectId;
    private final String gameCode;
    private final String token;

    public TokenInfo(String objectId, String gameCode, String token) {
        Intrinsics.checkNotNullParameter(objectId, "id");
        Intrinsics.checkNotNullParameter(gameCode, "gameCode");
        Intrinsics.checkNotNullParameter(token, "token");

        this.objectId = objectId;
        this.gameCode = gameCode;
        this.token = token;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getToken() {
        return token;
    }

    public ParseObject toParseObject() {
        ParseObject obj = new ParseObject("notifications_token_info");
        // An id of "-1" marks a record that has not been saved, as created by TokenInfoFactory.
        // Leaving the Parse object id unset makes a save insert a new object rather than update
        // one.
        if (!getObjectId().equals("-1")) {
            obj.setObjectId(getObjectId());
        }

        obj.put("TAG_GAME_CODE", getGameCode());
        obj.put("TAG_TOKEN", getToken());
        return obj;
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public TokenInfo fromParseObject(ParseObject parseObject) {
            Intrinsics.checkNotNullParameter(parseObject, "parseObject");

            String objectId = parseObject.getObjectId();
            // A Parse object without an object id fails this check with NullPointerException.
            Intrinsics.checkNotNullExpressionValue(objectId, "parseObject.objectId");
            String gameCode = parseObject.getString("TAG_GAME_CODE");
            // Either field missing throws IllegalArgumentException rather than producing a
            // TokenInfo with null parts.
            if (gameCode == null) {
                throw new IllegalArgumentException("There is no Game Code");
            }

            String token = parseObject.getString("TAG_TOKEN");
            if (token == null) {
                throw new IllegalArgumentException("There is no Token");
            }

            return new TokenInfo(objectId, gameCode, token);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
