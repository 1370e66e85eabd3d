/*
 * Holds one saved game: its timestamp string, its game state, a starred flag that can change, and
 * an id. The id, date and game data are fixed once built. The three-argument constructor draws a
 * random UUID for the id through the mask constructor.
 */
package app.game;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OldGame {
    private final String date;
    private final GameState gameData;
    private final String id;
    private boolean starred;

    public OldGame(String date, GameState gameData, boolean starred, String id) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(gameData, "gameData");
        Intrinsics.checkNotNullParameter(id, "id");
        this.date = date;
        this.gameData = gameData;
        this.starred = starred;
        this.id = id;
    }

    public final String getDate() {
        return this.date;
    }

    public final GameState getGameData() {
        return this.gameData;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isStarred() {
        return this.starred;
    }

    public final void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * Bit 8 of the mask marks the id as not given, so it is replaced by a random UUID string;
     * without that bit the given id is kept.
     */
    public OldGame(String date, GameState gameData, boolean starred, String id, int mask, DefaultConstructorMarker marker) {
        this(date, gameData, starred, (mask & 8) != 0 ? UUID.randomUUID().toString() : id);
    }

    /**
     * A saved game under a new random id.
     */
    public OldGame(String date, GameState gameData, boolean starred) {
        this(date, gameData, starred, null, 8, null);
    }
}
