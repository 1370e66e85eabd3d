/*
 * Declares the database operations on players: counts, lookups by position or id, bulk insert and
 * replace, single updates, a score update and delete all.
 */
package app.game;

import java.util.List;

public interface PlayerDao {
    int countPlayers();

    int countRounds();

    List<Player> getAllPlayers();

    Player getPlayerAt(int position);

    Player getPlayerById(String id);

    void insertPlayers(List<Player> players);

    void updatePlayer(Player player);

    int updateScore(String playerId, int totalScore);

    void deleteAll();

    void replaceAll(List<Player> players);
}
