/*
 * Declares the database operations on saved games: count, list all or starred, find by id, insert
 * one or many, update and delete.
 */
package app.game;

import java.util.List;

public interface OldGameDao {
    int countOldGames();

    List<OldGame> getAllOldGames();

    void deleteOldGame(OldGame game);

    OldGame getOldGameById(String id);

    List<OldGame> getStarredOldGames();

    void insertOldGame(OldGame game);

    void insertOldGames(List<OldGame> games);

    void updateOldGame(OldGame game);
}
