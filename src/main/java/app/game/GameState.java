package app.game;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import g4.PlayerData;

/**
 * Java serialization of this state also serializes every element of players.
 */
public final class GameState implements Serializable {
    private final int round;
    private final PlayerData[] players;

    static {
        new Companion(null);
    }

    public GameState(int round, PlayerData[] playersData) {
        super();
        Intrinsics.checkNotNullParameter(playersData, "playersData");
        this.round = round;
        // The array is stored without copying, so changes the caller makes later show through
        // getPlayers.
        this.players = playersData;
    }

    public final PlayerData[] getPlayers() {
        return this.players;
    }

    public final int getRound() {
        return this.round;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
