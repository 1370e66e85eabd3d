/*
 * Opens the game's Room database when invoked. It builds the database file named
 * brileren_counter_game_info from the application context and allows queries on the main thread.
 * GameRepository wraps it in a lazy value, so it runs on first database use.
 */
package app.game;

import android.content.Context;

import androidx.room.Room;

import brileren.counter.wittie.pochacounter.data.BrilerenDatabase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DatabaseProvider extends Lambda<BrilerenDatabase> implements Function0<BrilerenDatabase> {

    final Context $context;

    DatabaseProvider(Context context) {
        super(0);
        this.$context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final BrilerenDatabase invoke() {
        BrilerenDatabase roomDatabaseBuild = Room.databaseBuilder(this.$context.getApplicationContext(), BrilerenDatabase.class, "brileren_counter_game_info").allowMainThreadQueries().build();
        Intrinsics.checkNotNullExpressionValue(roomDatabaseBuild, "databaseBuilder(context.…\n                .build()");
        return roomDatabaseBuild;
    }
}
