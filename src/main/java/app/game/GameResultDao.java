/*
 * Storage contract for game results, read back by player or by player and round, with a full wipe
 * and a per-player score total.
 */
package app.game;

import java.util.List;

public interface GameResultDao {
    void insert(GameResult result);

    GameResult findByPlayerAndRound(String playerId, int round);

    List<GameResult> findByPlayer(String playerId);

    void deleteAll();

    int sumScoreByPlayer(String playerId);
}
