package app.gameslist;

import app.game.GameRepository;
import app.game.Settings;
import brileren.counter.wittie.pochacounter.gamesScreen.GamesListActivity;

/**
 * Writes the fields GamesListActivity reads; the component calls it while the activity is built.
 */
public final class GamesListActivityInjector {
   public static void injectGameInfo(GamesListActivity instance, GameRepository gameInfo) {
      instance.gameInfo = gameInfo;
   }

   public static void injectAppInfo(GamesListActivity instance, Settings appInfo) {
      instance.appInfo = appInfo;
   }
}
