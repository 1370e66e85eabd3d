/*
 * Implements the saved-game operations over the old_game table with Room's adapters and queries.
 * Each write (insert, insert list, update, delete) runs inside its own transaction. Entities are
 * bound column by column, with GameStateConverter turning the game state into a blob. Reads
 * acquire a query and map each cursor row back into an OldGame by column name. The cursor is then
 * closed and the query released, even when mapping throws.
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

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class OldGameDaoImpl implements OldGameDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<OldGame> __deletionAdapterOfOldGame;
    private final EntityInsertionAdapter<OldGame> __insertionAdapterOfOldGame;
    private final EntityDeletionOrUpdateAdapter<OldGame> __updateAdapterOfOldGame;
    /**
     * One converter serves both directions: toBytes when binding and fromBytes when reading.
     */
    private final GameStateConverter __gameStateConverter = new GameStateConverter();

    public OldGameDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOldGame = new EntityInsertionAdapter<OldGame>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a key conflict replaces the existing row instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `old_game` (`date`,`gameData`,`isStarred`,`id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, OldGame value) {
                if (value.getDate() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getDate());
                }
                byte[] fromGameState = __gameStateConverter.toBytes(value.getGameData());
                if (fromGameState == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindBlob(2, fromGameState);
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                supportSQLiteStatement.bindLong(3, value.isStarred() ? 1L : 0L);
                if (value.getId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, value.getId());
                }
            }
        };
        this.__deletionAdapterOfOldGame = new EntityDeletionOrUpdateAdapter<OldGame>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so the other fields of the passed game do not affect which
                // row is deleted.
                return "DELETE FROM `old_game` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, OldGame value) {
                if (value.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfOldGame = new EntityDeletionOrUpdateAdapter<OldGame>(__db) {
            @Override
            public String createQuery() {
                // The id is bound twice: position 4 sets it and position 5 selects the row, so a
                // game updates the row with its own id. If no row has that id, nothing is written.
                // OR ABORT fails the statement on a constraint conflict.
                return "UPDATE OR ABORT `old_game` SET `date` = ?,`gameData` = ?,`isStarred` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, OldGame value) {
                if (value.getDate() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getDate());
                }
                byte[] fromGameState = __gameStateConverter.toBytes(value.getGameData());
                if (fromGameState == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindBlob(2, fromGameState);
                }
                supportSQLiteStatement.bindLong(3, value.isStarred() ? 1L : 0L);
                if (value.getId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, value.getId());
                }
                if (value.getId() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, value.getId());
                }
            }
        };
    }

    @Override
    public void insertOldGame(OldGame game) {
        this.__db.assertNotSuspendingTransaction();
        // endTransaction commits only after setTransactionSuccessful, so an insert that throws is
        // rolled back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfOldGame.insert(game);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteOldGame(OldGame game) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfOldGame.handle(game);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertOldGames(List<OldGame> games) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure partway rolls back every game
            // in it.
            this.__insertionAdapterOfOldGame.insert(games);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateOldGame(OldGame game) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfOldGame.handle(game);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<OldGame> getAllOldGames() {
        // acquire takes a statement from Room's shared pool; the finally block releases it back
        // along with the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM old_game", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on the table's column
            // order; a missing column throws.
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfGameData = CursorUtil.getColumnIndexOrThrow(_cursor, "gameData");
            int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            List<OldGame> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                byte[] _tmp;
                if (_cursor.isNull(_cursorIndexOfGameData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getBlob(_cursorIndexOfGameData);
                }
                GameState _tmpGameData = this.__gameStateConverter.fromBytes(_tmp);
                // Any nonzero stored value counts as starred.
                boolean _tmpIsStarred = _cursor.getInt(_cursorIndexOfIsStarred) != 0;
                String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                // OldGame's constructor rejects a null date, game data or id, so a row with any of
                // those NULL makes the whole read throw.
                OldGame _item = new OldGame(_tmpDate, _tmpGameData, _tmpIsStarred, _tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OldGame> getStarredOldGames() {
        // WHERE isStarred matches rows whose flag is nonzero, so the list holds only starred
        // games, unsorted.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM old_game WHERE isStarred", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfGameData = CursorUtil.getColumnIndexOrThrow(_cursor, "gameData");
            int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            List<OldGame> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                byte[] _tmp;
                if (_cursor.isNull(_cursorIndexOfGameData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getBlob(_cursorIndexOfGameData);
                }
                GameState _tmpGameData = this.__gameStateConverter.fromBytes(_tmp);
                boolean _tmpIsStarred = _cursor.getInt(_cursorIndexOfIsStarred) != 0;
                String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                OldGame _item = new OldGame(_tmpDate, _tmpGameData, _tmpIsStarred, _tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public OldGame getOldGameById(String gameId) {
        // Stays null when no row matches, which is what callers get for an unknown id.
        OldGame _result = null;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM old_game WHERE id = ?", 1);
        if (gameId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, gameId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfGameData = CursorUtil.getColumnIndexOrThrow(_cursor, "gameData");
            int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Only the first matching row is read.
            if (_cursor.moveToFirst()) {
                String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                byte[] _tmp;
                if (_cursor.isNull(_cursorIndexOfGameData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getBlob(_cursorIndexOfGameData);
                }
                GameState _tmpGameData = this.__gameStateConverter.fromBytes(_tmp);
                boolean _tmpIsStarred = _cursor.getInt(_cursorIndexOfIsStarred) != 0;
                String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result = new OldGame(_tmpDate, _tmpGameData, _tmpIsStarred, _tmpId);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countOldGames() {
        int _result = 0;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM old_game", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                // COUNT(*) returns a single row, and the count is read from its only column.
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because no converters are declared for Room to supply;
     * GameStateConverter is created directly in this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
