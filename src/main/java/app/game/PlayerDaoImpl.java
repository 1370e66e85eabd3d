/*
 * Room-backed store for players over the Player table, driven through one shared RoomDatabase.
 * Inserts and whole-entity updates go through reusable adapters whose bind() code maps each Player
 * to statement parameters. The score update and the full delete reuse pooled shared statements.
 * Reads acquire a pooled query, look up cursor columns by name and build Player objects, then
 * release both the cursor and the query in finally. A currentScore equal to Integer.MIN_VALUE is
 * left out of the round count.
 */
package app.game;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DAO per l'entità {@link Player}.
 *
 * <p>Fornisce metodi per inserire, aggiornare, eliminare e interrogare i dati dei giocatori all'interno
 * del database Room.</p>
 */
public final class PlayerDaoImpl implements PlayerDao {
    /**
     * Each write method runs in one order: assertNotSuspendingTransaction(), beginTransaction(), the
     * write, setTransactionSuccessful() only after the write returns, and endTransaction() in
     * finally on every path, including when the write throws.
     */
    private final RoomDatabase database;

    /**
     * Used by insertPlayers; INSERT OR REPLACE deletes any existing row that clashes on a primary
     * or unique key and writes the new one in its place.
     */
    private final EntityInsertionAdapter<Player> insertionAdapter;

    /**
     * Used for whole-entity updates by updatePlayer and replaceAll; it changes existing rows only
     * and never inserts.
     */
    private final EntityDeletionOrUpdateAdapter<Player> updateAdapter;

    /**
     * Pooled statement for updateScore; each use pairs acquire() with release(), done in finally
     * there.
     */
    private final SharedSQLiteStatement updateScoreStatement;

    private final SharedSQLiteStatement deleteStatement;


    public PlayerDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Player>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Player` (`name`,`position`,`currentScore`,`id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Player entity) {
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                statement.bindLong(2, entity.getPosition());
                // The currentScore column is filled from getStartScore(), here and in the update
                // binding below.
                statement.bindLong(3, entity.getStartScore());
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Player>(database) {
            @Override
            public String createQuery() {
                // The id is both set and matched, and both come from the same getId(), so an
                // update never changes a row's id. OR ABORT undoes only the failing statement on a
                // constraint error and raises that error.
                return "UPDATE OR ABORT `Player` SET `name` = ?,`position` = ?,`currentScore` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Player entity) {
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                statement.bindLong(2, entity.getPosition());
                statement.bindLong(3, entity.getStartScore());
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getId());
                }
                // Parameter 5 is the WHERE key; a null id binds NULL, which matches no row, so
                // nothing is updated.
                if (entity.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getId());
                }
            }
        };
        this.updateScoreStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Player SET currentScore = ? WHERE id = ?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM player";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // An empty list reports that this DAO needs no type converters.
        return Collections.emptyList();
    }

    @Override
    public void insertPlayers(final List<Player> players) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction: if any row throws,
            // setTransactionSuccessful() is skipped and endTransaction() rolls back the rows
            // already inserted from this list.
            this.insertionAdapter.insert(players);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int countPlayers() {
        final String sql = "SELECT COUNT(*) FROM player";
        // No bind arguments, but the pooled query still has to be released in finally.
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, roomSql, false, null);
        try {
            final int result;
            // COUNT(*) always yields one row, holding 0 on an empty table, so the else branch is
            // only a fallback.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            roomSql.release();
        }
    }

    @Override
    public int updateScore(final String playerId, final int score) {
        this.database.assertNotSuspendingTransaction();
        // Parameters are bound before beginTransaction(). The statement taken from acquire() goes
        // back through release() in finally, even when executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = this.updateScoreStatement.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the new score and placeholder 2 the id, matching the order in the SET
        // ... WHERE query.
        _stmt.bindLong(_argIndex, score);
        _argIndex = 2;
        if (playerId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, playerId);
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows changed: 0 when no player has this id, or when the id is
            // null, since id = NULL never matches.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.updateScoreStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes every player row; the row count returned by executeUpdateDelete() is
            // dropped.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    @Override
    public List<Player> getAllPlayers() {
        final String _sql = "SELECT * FROM player";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCurrentScore = CursorUtil.getColumnIndexOrThrow(_cursor, "currentScore");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The query has no ORDER BY, so rows come back in no guaranteed order; an empty table
            // gives an empty list.
            final List<Player> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpCurrentScore;
                _tmpCurrentScore = _cursor.getInt(_cursorIndexOfCurrentScore);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                // Built from the four columns in the order name, position, currentScore, id.
                final Player _item = new Player(_tmpName, _tmpPosition, _tmpCurrentScore, _tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updatePlayer(final Player player) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle() runs the UPDATE for this one player; its changed-row count is discarded, so
            // an unknown id goes unnoticed.
            this.updateAdapter.handle(player);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Player getPlayerById(final String id) {
        final String _sql = "SELECT * FROM player WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL and matches no row; like an unknown id, it makes the method return
        // null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCurrentScore = CursorUtil.getColumnIndexOrThrow(_cursor, "currentScore");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final Player _result;
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpCurrentScore;
                _tmpCurrentScore = _cursor.getInt(_cursorIndexOfCurrentScore);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result = new Player(_tmpName, _tmpPosition, _tmpCurrentScore, _tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countRounds() {
        // -2147483648 is Integer.MIN_VALUE, and rows still holding it are not counted: with three
        // players, one of them at that value, the result is 2.
        final String _sql = "SELECT COUNT(*) FROM player WHERE currentScore != -2147483648";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void replaceAll(final List<Player> players) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each player is updated by id within one transaction. Players whose id is not in the
            // table are not added, and if any update throws, none of the updates persist.
            this.updateAdapter.handleMultiple(players);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Player getPlayerAt(final int position) {
        // Matches on position; with no ORDER BY, if two players share a position only the first
        // row returned is read, and no match returns null.
        final String _sql = "SELECT * FROM player WHERE position = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, position);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCurrentScore = CursorUtil.getColumnIndexOrThrow(_cursor, "currentScore");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final Player _result;
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpCurrentScore;
                _tmpCurrentScore = _cursor.getInt(_cursorIndexOfCurrentScore);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result = new Player(_tmpName, _tmpPosition, _tmpCurrentScore, _tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
