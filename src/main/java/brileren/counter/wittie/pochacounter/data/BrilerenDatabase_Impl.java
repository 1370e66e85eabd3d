/*
 * Implements the Room database over three tables, Player, Result and old_game, each keyed by a
 * TEXT id. createOpenHelper supplies a RoomOpenHelper delegate that creates, drops, validates and
 * opens the schema at version 1, and passes those events on to any registered callbacks.
 * createInvalidationTracker tells Room which tables to watch for changes. The three DAO getters
 * build each implementation on first use and return that same object afterwards. clearAllTables
 * empties all three tables in one transaction and then compacts the file.
 */
package brileren.counter.wittie.pochacounter.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.game.GameResultDao;
import app.game.GameResultDaoImpl;
import app.game.OldGameDao;
import app.game.OldGameDaoImpl;
import app.game.PlayerDao;
import app.game.PlayerDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrilerenDatabase_Impl extends BrilerenDatabase {
  // Volatile so that a DAO assigned inside the lock in a getter is seen fully built by threads
  // that read the field without the lock.
  private volatile GameResultDao _resultDao;

  private volatile OldGameDao _oldGameDao;

  private volatile PlayerDao _playerDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names the three tables whose changes Room reports to observers; the two empty maps mean no
    // shadow tables and no views take part.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Player","Result","old_game");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the first string after the delegate must equal the value
    // inserted into room_master_table below, since RoomOpenHelper compares it with the stored one
    // when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types, NOT NULL flags and the primary key here must agree with the TableInfo
        // built in onValidateSchema, or validation fails on a later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Player` (`name` TEXT NOT NULL, `position` INTEGER NOT NULL, `currentScore` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Result` (`playerId` TEXT NOT NULL, `round` INTEGER NOT NULL, `score` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `old_game` (`date` TEXT NOT NULL, `gameData` BLOB NOT NULL, `isStarred` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so creating the tables again
        // overwrites the stored hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bce5292ec57dfe30f9eb663260c25c8b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Player`");
        _db.execSQL("DROP TABLE IF EXISTS `Result`");
        _db.execSQL("DROP TABLE IF EXISTS `old_game`");
        // mCallbacks may be null, so each loop that notifies callbacks checks it first.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised so the tracker sets
        // itself up on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, not-null flag, primary-key position (0 for no key, 1
        // for the first key column) and default; in every table only id is a key column.
        final HashMap<String, TableInfo.Column> _columnsPlayer = new HashMap<String, TableInfo.Column>(4);
        _columnsPlayer.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPlayer.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsPlayer.put("currentScore", new TableInfo.Column("currentScore", "INTEGER", true, 0, null, 1));
        _columnsPlayer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayer = new TableInfo("Player", _columnsPlayer, _foreignKeysPlayer, _indicesPlayer);
        final TableInfo _existingPlayer = TableInfo.read(_db, "Player");
        // Tables are checked in the order Player, Result, old_game and the first mismatch returns
        // at once with expected and found descriptions. Example: if old_game lacked isStarred,
        // Player and Result pass and the message names old_game.
        if (!_infoPlayer.equals(_existingPlayer)) {
          return new RoomOpenHelper.ValidationResult(false, "Player(brileren.counter.wittie.pochacounter.data.Player).\n"
                  + " Expected:\n" + _infoPlayer + "\n"
                  + " Found:\n" + _existingPlayer);
        }
        final HashMap<String, TableInfo.Column> _columnsResult = new HashMap<String, TableInfo.Column>(4);
        _columnsResult.put("playerId", new TableInfo.Column("playerId", "TEXT", true, 0, null, 1));
        _columnsResult.put("round", new TableInfo.Column("round", "INTEGER", true, 0, null, 1));
        _columnsResult.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
        _columnsResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResult = new TableInfo("Result", _columnsResult, _foreignKeysResult, _indicesResult);
        final TableInfo _existingResult = TableInfo.read(_db, "Result");
        if (!_infoResult.equals(_existingResult)) {
          return new RoomOpenHelper.ValidationResult(false, "Result(brileren.counter.wittie.pochacounter.data.Result).\n"
                  + " Expected:\n" + _infoResult + "\n"
                  + " Found:\n" + _existingResult);
        }
        final HashMap<String, TableInfo.Column> _columnsOldGame = new HashMap<String, TableInfo.Column>(4);
        _columnsOldGame.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsOldGame.put("gameData", new TableInfo.Column("gameData", "BLOB", true, 0, null, 1));
        _columnsOldGame.put("isStarred", new TableInfo.Column("isStarred", "INTEGER", true, 0, null, 1));
        _columnsOldGame.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOldGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOldGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOldGame = new TableInfo("old_game", _columnsOldGame, _foreignKeysOldGame, _indicesOldGame);
        final TableInfo _existingOldGame = TableInfo.read(_db, "old_game");
        if (!_infoOldGame.equals(_existingOldGame)) {
          return new RoomOpenHelper.ValidationResult(false, "old_game(brileren.counter.wittie.pochacounter.data.OldGame).\n"
                  + " Expected:\n" + _infoOldGame + "\n"
                  + " Found:\n" + _existingOldGame);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bce5292ec57dfe30f9eb663260c25c8b", "45309f26e7ab3f5b04e64bca58973db1");
    // The factory from the configuration opens the file with the configured name and routes
    // create, upgrade and open events through _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called from the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together: if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Player`");
      _db.execSQL("DELETE FROM `Result`");
      _db.execSQL("DELETE FROM `old_game`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Outside the transaction, the write-ahead log is folded back and the file shrunk.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the caller still holds an
      // outer transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so the list here and the spec set below are both
    // empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its implementation asks for, so Room can
    // check that they were supplied.
    _typeConvertersMap.put(PlayerDao.class, PlayerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GameResultDao.class, GameResultDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OldGameDao.class, OldGameDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PlayerDao playerDao() {
    // Reads without locking once the DAO exists; the second null check under synchronized(this)
    // keeps two racing threads from each creating one. Example: both see null, the first builds
    // the DAO, the second finds it set and returns the same instance.
    if (_playerDao != null) {
      return _playerDao;
    } else {
      synchronized(this) {
        if(_playerDao == null) {
          _playerDao = new PlayerDaoImpl(this);
        }
        return _playerDao;
      }
    }
  }

  @Override
  public GameResultDao resultDao() {
    // Same lazy, lock-checked creation as playerDao.
    if (_resultDao != null) {
      return _resultDao;
    } else {
      synchronized(this) {
        if(_resultDao == null) {
          _resultDao = new GameResultDaoImpl(this);
        }
        return _resultDao;
      }
    }
  }

  @Override
  public OldGameDao oldGameDao() {
    // Same lazy, lock-checked creation as playerDao.
    if (_oldGameDao != null) {
      return _oldGameDao;
    } else {
      synchronized(this) {
        if(_oldGameDao == null) {
          _oldGameDao = new OldGameDaoImpl(this);
        }
        return _oldGameDao;
      }
    }
  }
}
