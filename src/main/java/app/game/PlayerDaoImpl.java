package app.game;

import android.database.Cursor;

import androidx.room.g0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import v0.f_2;
import v0.g_2;
import v0.l_2;
import x0.b_2;
import x0.c_2;

/**
 * DAO per l'entità {@link Player}.
 *
 * <p>Fornisce metodi per inserire, aggiornare, eliminare e interrogare i dati dei giocatori all'interno
 * del database Room.</p>
 */
public final class PlayerDaoImpl implements PlayerDao {
    /**
     * Each write method runs in one order: d(), e(), the write, A() only after the write returns,
     * and i() in finally on every path, including when the write throws.
     */
    private final g0_2 database;

    private final g_2<Player> insertionAdapter;

    private final f_2<Player> updateAdapter;

    private final l_2 updateScoreStatement;

    private final l_2 deleteStatement;


    public PlayerDaoImpl(final g0_2 database) {
        this.database = database;
        this.insertionAdapter = new g_2<Player>(database) {
            @Override
            public String d() {
                // INSERT OR REPLACE: on a uniqueness conflict SQLite deletes the old row and
                // inserts this one. Inserting a player that already exists overwrites it instead
                // of failing.
                return "INSERT OR REPLACE INTO `Player` (`name`,`position`,`currentScore`,`id`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(final y0.k_2 statement, final Player entity) {
                if (entity.getName() == null) {
                    statement.U(1);
                } else {
                    statement.B(1, entity.getName());
                }
                statement.D(2, entity.getPosition());
                statement.D(3, entity.getCurrentScore());
                if (entity.getId() == null) {
                    statement.U(4);
                } else {
                    statement.B(4, entity.getId());
                }
            }
        };
        this.updateAdapter = new f_2<Player>(database) {
            @Override
            public String d() {
                // OR ABORT: a constraint conflict stops this statement with an error. The row is
                // found by id (parameter 5) and id is written back with that same value (parameter
                // 4), so this adapter never changes an id. A player whose id is not in the table
                // changes nothing.
                return "UPDATE OR ABORT `Player` SET `name` = ?,`position` = ?,`currentScore` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void g(final y0.k_2 statement, final Player entity) {
                if (entity.getName() == null) {
                    statement.U(1);
                } else {
                    statement.B(1, entity.getName());
                }
                statement.D(2, entity.getPosition());
                statement.D(3, entity.getCurrentScore());
                if (entity.getId() == null) {
                    statement.U(4);
                } else {
                    statement.B(4, entity.getId());
                }
                if (entity.getId() == null) {
                    statement.U(5);
                } else {
                    statement.B(5, entity.getId());
                }
            }
        };
        // Changes only currentScore of the row with that id; name and position stay as they are.
        this.updateScoreStatement = new l_2(database) {
            @Override
            public String d() {
                return "UPDATE Player SET currentScore = ? WHERE id = ?";
            }
        };
        this.deleteStatement = new l_2(database) {
            @Override
            public String d() {
                // Lower-case player names the same table as `Player`, since SQLite ignores case in
                // table names. With no WHERE clause, every player row is removed.
                return "DELETE FROM player";
            }
        };
    }

    /**
     * Empty because every Player column is a String or an int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertPlayers(final List<Player> players) {
        this.database.d();
        this.database.e();
        try {
            this.insertionAdapter.h(players);
            this.database.A();
        } finally {
            this.database.i();
        }
    }

    @Override
    public int countPlayers() {
        // COUNT(*) always yields exactly one row, so the 0 branch only covers a cursor with no row
        // at all.
        final String sql = "SELECT COUNT(*) FROM player";
        final v0.k_2 roomSql = v0.k_2.o(sql, 0);
        this.database.d();
        final Cursor cursor = c_2.b(this.database, roomSql, false, null);
        try {
            final int result;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            roomSql.y();
        }
    }

    @Override
    public int updateScore(final String playerId, final int score) {
        this.database.d();
        // Parameters are bound before e(). The statement taken from a() goes back through f() in
        // finally, even when K() throws.
        final y0.k_2 _stmt = this.updateScoreStatement.a();
        int _argIndex = 1;
        _stmt.D(_argIndex, score);
        _argIndex = 2;
        if (playerId == null) {
            _stmt.U(_argIndex);
        } else {
            _stmt.B(_argIndex, playerId);
        }
        this.database.e();
        try {
            final int _result = _stmt.K();
            this.database.A();
            return _result;
        } finally {
            this.database.i();
            this.updateScoreStatement.f(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.database.d();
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
    public List<Player> getAllPlayers() {
        final String _sql = "SELECT * FROM player";
        final v0.k_2 _statement = v0.k_2.o(_sql, 0);
        this.database.d();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfPosition = b_2.e(_cursor, "position");
            final int _cursorIndexOfCurrentScore = b_2.e(_cursor, "currentScore");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            // Column indexes are looked up by name once, before the loop, so the table's column
            // order does not matter. An empty table gives an empty list, never null.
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
                final Player _item = new Player(_tmpName, _tmpPosition, _tmpCurrentScore, _tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.y();
        }
    }

    @Override
    public void updatePlayer(final Player player) {
        this.database.d();
        this.database.e();
        try {
            this.updateAdapter.h(player);
            this.database.A();
        } finally {
            this.database.i();
        }
    }

    @Override
    public Player getPlayerById(final String id) {
        // Returns null when no row has this id. If several rows match, only the first is read.
        final String _sql = "SELECT * FROM player WHERE id = ?";
        final v0.k_2 _statement = v0.k_2.o(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.U(_argIndex);
        } else {
            _statement.B(_argIndex, id);
        }
        this.database.d();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfPosition = b_2.e(_cursor, "position");
            final int _cursorIndexOfCurrentScore = b_2.e(_cursor, "currentScore");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
            _statement.y();
        }
    }

    @Override
    public int countRounds() {
        // -2147483648 is Integer.MIN_VALUE, the value GameResult's two-argument constructor stores
        // for a score not yet entered. Players whose currentScore still holds it are left out of
        // the count, so this literal and that constant must stay equal.
        final String _sql = "SELECT COUNT(*) FROM player WHERE currentScore != -2147483648";
        final v0.k_2 _statement = v0.k_2.o(_sql, 0);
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

    @Override
    public void replaceAll(final List<Player> players) {
        this.database.d();
        this.database.e();
        try {
            // Goes through the UPDATE OR ABORT adapter, so only players whose id already exists
            // change. Players missing from the table are not added, and rows missing from the list
            // are not removed.
            this.updateAdapter.i(players);
            this.database.A();
        } finally {
            this.database.i();
        }
    }

    @Override
    public Player getPlayerAt(final int position) {
        // There is no ORDER BY, so if several players share a position, SQLite decides which one
        // comes first. Returns null when no player has it.
        final String _sql = "SELECT * FROM player WHERE position = ?";
        final v0.k_2 _statement = v0.k_2.o(_sql, 1);
        int _argIndex = 1;
        _statement.D(_argIndex, position);
        this.database.d();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfPosition = b_2.e(_cursor, "position");
            final int _cursorIndexOfCurrentScore = b_2.e(_cursor, "currentScore");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
            _statement.y();
        }
    }
}
