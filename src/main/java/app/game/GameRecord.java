/*
 * Holds a fixed snapshot of one game (timestamp, owner id, finished flag, round, and per-player
 * name/count pairs) and converts it to and from a Parse object of class "game_data_v1".
 * toParseObject flattens the players into indexed keys and records their number under TAG_SIZE.
 * The companion's fromParseObject reads the same keys back, so the key names and the indexing in
 * both methods must stay in step.
 */
package app.game;

import com.parse.ParseObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GameRecord {
    private final String timestamp;
    private final String ownerId;
    private final boolean finished;
    private final int round;
    private final NamedCount[] players;
    /**
     * Reached as GameRecord.factory to call fromParseObject.
     */
    public static final Companion factory = new Companion(null);

    public GameRecord(String timestamp, String ownerId, boolean finished, int round, NamedCount[] players) {
        super();
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(ownerId, "ownerId");
        Intrinsics.checkNotNullParameter(players, "playersData");
        this.timestamp = timestamp;
        this.ownerId = ownerId;
        this.finished = finished;
        this.round = round;
        this.players = players;
    }

    public final int getRound() {
        return this.round;
    }

    public final String getOwnerId() {
        return this.ownerId;
    }

    public final NamedCount[] getPlayers() {
        return this.players;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * The pin is written only to the Parse object and is not kept in the record. Players are
     * written in array order from index 0, so player i lands under TAG_NAME_PLAYERi and
     * TAG_POINTS_PLAYERi.
     */
    public final ParseObject toParseObject(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        ParseObject parseObject = new ParseObject("game_data_v1");
        parseObject.put("TAG_PIN", pin);
        parseObject.put("TAG_TIMESTAMP", this.getTimestamp());
        parseObject.put("TAG_OWNER_ID", this.getOwnerId());
        parseObject.put("TAG_IS_FINISHED", this.isFinished());
        parseObject.put("TAG_ROUND", this.getRound());
        parseObject.put("TAG_SIZE", this.getPlayers().length);
        int index = 0;

        for(NamedCount player : this.getPlayers()) {
            parseObject.put("TAG_NAME_PLAYER" + index, player.getName());
            parseObject.put("TAG_POINTS_PLAYER" + index, player.getValue());
            ++index;
        }

        return parseObject;
    }

    public static final class Companion {
        /**
         * Missing timestamp or owner strings become empty strings, and a missing player name
         * becomes "- Error -". TAG_SIZE sets both the array length and how many indexed entries
         * are read, so a size larger than the written entries leads to reads of keys that were
         * never stored.
         */
        public final GameRecord fromParseObject(ParseObject parseObject) {
            Intrinsics.checkNotNullParameter(parseObject, "parseObject");
            String timestamp = parseObject.getString("TAG_TIMESTAMP");
            if (timestamp == null) {
                timestamp = "";
            }

            String owner = parseObject.getString("TAG_OWNER_ID");
            if (owner == null) {
                owner = "";
            }
            boolean finished = parseObject.getBoolean("TAG_IS_FINISHED");
            int round = parseObject.getInt("TAG_ROUND");
            int size = parseObject.getInt("TAG_SIZE");
            NamedCount[] players = new NamedCount[size];

            for(int index = 0; index < size; ++index) {
                String name = parseObject.getString("TAG_NAME_PLAYER" + index);
                players[index] = new NamedCount(name == null ? "- Error -" : name,
                        parseObject.getInt("TAG_POINTS_PLAYER" + index));
            }
            return new GameRecord(timestamp, owner, finished, round, players);
        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
