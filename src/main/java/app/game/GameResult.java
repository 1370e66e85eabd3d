/*
 * Holds one player's result for one round, identified by a string id; after construction only the
 * score can change, through setScore. The two-argument constructor supplies a fresh random UUID id
 * and Integer.MIN_VALUE as the not-yet-entered score.
 */
package app.game;

import java.util.UUID;

public final class GameResult {
    private final String id;

    private String playerId;

    private int round;

    private int score;

    public GameResult(final String playerId, final int round,
                      final int score, final String id) {
        this.playerId = playerId;
        this.round = round;
        this.score = score;
        this.id = id;
    }

    // Integer.MIN_VALUE indica che il punteggio non è ancora stato inserito.
    public GameResult(final String playerId, final int round) {
        // Each call draws a new id, so two calls for the same player and round produce two
        // distinct results.
        this(playerId, round, Integer.MIN_VALUE, UUID.randomUUID().toString());
    }

    public String getId() {
        return this.id;
    }

    public String getPlayerId() {
        return this.playerId;
    }

    public int getRound() {
        return this.round;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(final int score) {
        this.score = score;
    }
}
