package app.game;

import android.database.Cursor;

import androidx.room.g0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import v0.g_2;
import v0.l_2;
import x0.b_2;
import x0.c_2;

/**
 * Writes follow the same order as in PlayerDaoImpl: d(), e(), the write, A() only after it
 * returns, and i() in finally.
 */
public final class GameResultDaoImpl implements GameResultDao {
    private final g0_2 database;

    private final g_2<GameResult> insertionAdapter;

    private final l_2 deleteStatement;


    public GameResultDaoImpl(final g0_2 database) {
        this.database = database;
        this.insertionAdapter = new g_2<GameResult>(database) {
            @Override
            public String d() {
                // INSERT OR REPLACE: a row clashing on a unique key is deleted and this one
                // inserted, so re-inserting a result with an existing id overwrites it.
                // Parameters: 1 playerId, 2 round, 3 score, 4 id.
                return "INSERT OR REPLACE INTO `Result` (`playerId`,`round`,`score`,`id`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(final y0.k_2 statement, final GameResult entity) {
                if (entity.getPlayerId() == null) {
                    statement.U(1);
                } else {
                    statement.B(1, entity.getPlayerId());
                }
                statement.D(2, entity.getRound());
                statement.D(3, entity.getScore());
                if (entity.getId() == null) {
                    statement.U(4);
                } else {
                    statement.B(4, entity.getId());
                }
            }
        };
        this.deleteStatement = new l_2(database) {
            @Override
            public String d() {
                // `result` and `Result` name the same table, since SQLite ignores case in table
                // names. With no WHERE clause, every result row is removed.
                return "DELETE FROM result";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final GameResult result) {
        this.database.d();
        this.database.e();
        try {
            this.insertionAdapter.i(result);
            this.database.A();
        } finally {
            this.database.i();
        }
    }

    @Override
    public GameResult findByPlayerAndRound(final String playerId, final int round) {
        // If several rows share this player and round, only the first is read, and there is no
        // ORDER BY to decide which.
        final String _sql = "SELECT * FROM result WHERE playerId = ? AND round = ?";
        final v0.k_2 _statement = v0.k_2.o(_sql, 2);
        int _argIndex = 1;
        if (playerId == null) {
            _statement.U(_argIndex);
        } else {
            _statement.B(_argIndex, playerId);
        }
        _argIndex = 2;
        _statement.D(_argIndex, round);
        this.database.d();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfPlayerId = b_2.e(_cursor, "playerId");
            final int _cursorIndexOfRound = b_2.e(_cursor, "round");
            final int _cursorIndexOfScore = b_2.e(_cursor, "score");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final GameResult _result;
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
            _cursor.close();
            _statement.y();
        }
    }

    @Override
    public List<GameResult> findByPlayer(final String playerId) {
        final String _sql = "SELECT * FROM result WHERE playerId = ?";
        final v0.k_2 _statement = v0.k_2.o(_sql, 1);
        int _argIndex = 1;
        if (playerId == null) {
            _statement.U(_argIndex);
        } else {
            _statement.B(_argIndex, playerId);
        }
        this.database.d();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfPlayerId = b_2.e(_cursor, "playerId");
            final int _cursorIndexOfRound = b_2.e(_cursor, "round");
            final int _cursorIndexOfScore = b_2.e(_cursor, "score");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            // There is no ORDER BY, so rounds arrive in whatever order SQLite gives. The list is
            // empty, never null, when the player has no results.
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
            _statement.y();
        }
    }

    @Override
    public void deleteAll() {
        this.database.d();
        // The statement taken from a() goes back through f() in finally, even when K() throws.
        final y0.k_2 _stmt = this.deleteStatement.a();
        this.database.e();
        try {
            _stmt.K();
            this.database.A();
        } finally {
            this.database.i();
            this.deleteStatement.f(_stmt);
        }
    }

    @Override
    public int sumScoreByPlayer(final String playerId) {
        // SUM over no matching rows is NULL, not 0, but it still yields one row, so moveToFirst
        // succeeds and the 0 branch does not cover that case. Every row counts, including scores
        // still at Integer.MIN_VALUE: a score of 10 plus one unentered score gives -2147483638.
        final String _sql = "SELECT SUM(score) FROM result WHERE playerId = ?";
        final v0.k_2 _statement = v0.k_2.o(_sql, 1);
        int _argIndex = 1;
        if (playerId == null) {
            _statement.U(_argIndex);
        } else {
            _statement.B(_argIndex, playerId);
        }
        this.database.d();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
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
            _statement.y();
        }
    }
}
