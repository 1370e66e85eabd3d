/*
 * Assigns settings and the game repository directly into MainActivity's fields, with no null
 * checks.
 */
package app.mainscreen;

import app.game.GameRepository;
import app.game.Settings;

import brileren.counter.wittie.pochacounter.mainScreen.MainActivity;

public final class MainActivityFieldSetter {
   public static void setAppInfo(MainActivity receiver, Settings appInfo) {
      receiver.appInfo = appInfo;
   }

   public static void setGameInfo(MainActivity receiver, GameRepository gameInfo) {
      receiver.gameInfo = gameInfo;
   }
}
