package app.menu;

import app.game.GameRepository;
import app.game.Settings;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;

/**
 * Writes the fields MenuActivity reads once the component has injected it in onCreate.
 */
public final class MenuActivityInjector {
   public static void injectAppInfo(MenuActivity instance, Settings appInfo) {
      instance.appInfo = appInfo;
   }

   public static void injectGameInfo(MenuActivity instance, GameRepository gameInfo) {
      instance.gameInfo = gameInfo;
   }
}
