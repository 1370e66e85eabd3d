/*
 * Room-backed implementation of the game result store over the Result table, all sharing one
 * RoomDatabase. Each write runs in its own transaction. Each read acquires a pooled
 * RoomSQLiteQuery, binds its arguments and runs it through DBUtil.query. It then turns cursor rows
 * into GameResult objects by looking up columns by name. The cursor and the pooled query are both
 * given back in finally, so a failed column lookup or read still frees them. Scores equal to
 * Integer.MIN_VALUE are stored and read back unchanged and are filtered out only in the score
 * total.
 */
package app.game;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes follow the same order as in PlayerDaoImpl: assertNotSuspendingTransaction(),
 * beginTransaction(), the write, setTransactionSuccessful() only after it returns, and
 * endTransaction() in finally.
 */
public final class GameResultDaoImpl implements GameResultDao {
    private final RoomDatabase database;

    /**
     * Built once and reused for every insert; INSERT OR REPLACE means a row that clashes with an
     * existing one on a primary or unique key replaces it instead of raising an error.
     */
    private final EntityInsertionAdapter<GameResult> insertionAdapter;

    /**
     * Pooled statement for the full-table delete; each acquire() must be paired with release(), as
     * deleteAll does.
     */
    private final SharedSQLiteStatement deleteStatement;


    public GameResultDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<GameResult>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Result` (`playerId`,`round`,`score`,`id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GameResult entity) {
                // A null player id is written as SQL NULL; bind indexes are 1-based and follow the
                // column order of the INSERT.
                if (entity.getPlayerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPlayerId());
                }
                statement.bindLong(2, entity.getRound());
                // The score is stored as is, so a result whose score was never entered keeps
                // Integer.MIN_VALUE in the table.
                statement.bindLong(3, entity.getScore());
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getId());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM result";
            }
        };
    }

    /**
     * An empty list reports that this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final GameResult result) {
        // Fails fast when the calling thread is inside a suspending transaction, which this
        // blocking write must not run within.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(result);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public GameResult findByPlayerAndRound(final String playerId, final int round) {
        final String _sql = "SELECT * FROM result WHERE playerId = ? AND round = ?";
        // The second argument is the number of ? placeholders; the query comes from a shared pool
        // and must be released after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null playerId binds NULL, and since playerId = NULL is never true in SQL, no row
        // matches and the method returns null.
        if (playerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, playerId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, round);
        this.database.assertNotSuspendingTransaction();
        // false asks for no copied cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; a
            // missing column throws here, before any row is read.
            final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerId");
            final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "round");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final GameResult _result;
            // Only the first row is read; if several rows share this player and round, which one
            // comes back is not fixed, because the query has no ORDER BY.
            if (_cursor.moveToFirst()) {
                final String _tmpPlayerId;
                if (_cursor.isNull(_cursorIndexOfPlayerId)) {
                    _tmpPlayerId = null;
                } else {
                    _tmpPlayerId = _cursor.getString(_cursorIndexOfPlayerId);
                }
                final int _tmpRound;
                _tmpRound = _cursor.getInt(_cursorIndexOfRound);
                final int _tmpScore;
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result = new GameResult(_tmpPlayerId, _tmpRound, _tmpScore, _tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before release() returns the query to the pool, so the pooled
            // query is reused only after its results are no longer read.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<GameResult> findByPlayer(final String playerId) {
        final String _sql = "SELECT * FROM result WHERE playerId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (playerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, playerId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerId");
            final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "round");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // getCount() presizes the list; a player with no rows, or a null playerId, gives an
            // empty list, never null.
            final List<GameResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpPlayerId;
                if (_cursor.isNull(_cursorIndexOfPlayerId)) {
                    _tmpPlayerId = null;
                } else {
                    _tmpPlayerId = _cursor.getString(_cursorIndexOfPlayerId);
                }
                final int _tmpRound;
                _tmpRound = _cursor.getInt(_cursorIndexOfRound);
                final int _tmpScore;
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final GameResult _item = new GameResult(_tmpPlayerId, _tmpRound, _tmpScore, _tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement taken from acquire() goes back through release() in finally, even when
        // executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    @Override
    public int sumScoreByPlayer(final String playerId) {
        // SUM over no matching rows is NULL, not 0, but it still yields one row, so moveToFirst
        // succeeds and the 0 branch does not cover that case. Scores still at Integer.MIN_VALUE
        // (not yet entered) are left out: a score of 10 plus one unentered score gives 10.
        final String _sql = "SELECT SUM(score) FROM result WHERE playerId = ? AND score != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (playerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, playerId);
        }
        // Placeholder 2 receives -2147483648, the same marker that the two-argument GameResult
        // constructor stores.
        _statement.bindLong(2, Integer.MIN_VALUE);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only result column, SUM(score).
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
}
