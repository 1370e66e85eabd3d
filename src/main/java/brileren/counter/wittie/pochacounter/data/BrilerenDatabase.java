package brileren.counter.wittie.pochacounter.data;

import androidx.room.RoomDatabase;

import app.game.GameResultDao;
import app.game.OldGameDao;
import app.game.PlayerDao;

/**
 * Room database exposing three DAOs; BrilerenDatabase_Impl creates each once and then reuses it.
 */
public abstract class BrilerenDatabase extends RoomDatabase
{
    public abstract PlayerDao playerDao();
    public abstract GameResultDao resultDao();
    public abstract OldGameDao oldGameDao();
}
