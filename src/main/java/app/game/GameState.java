/*
 * Serializable holder that pairs a round number with an array of Kotlin name-to-integer pairs.
 * Both are set once in the constructor and exposed through getters. The array reference is kept as
 * passed, so later changes made by the caller show through getPlayers.
 */
package app.game;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class GameState implements Serializable {
    private final int round;
    private final Pair<String, Integer>[] players;

    static {
        new Companion(null);
    }

    public GameState(int round, Pair<String, Integer>[] playersData) {
        super();
        Intrinsics.checkNotNullParameter(playersData, "playersData");
        this.round = round;
        this.players = playersData;
    }

    public final Pair<String, Integer>[] getPlayers() {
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
