package app.exporter;

import brileren.counter.wittie.pochacounter.settingsScreen.exporter.ExporterActivity;

import app.game.GameRepository;

/**
 * Writes the injected repository straight into the exporter's field. Each call replaces any
 * earlier value.
 */
public final class ExporterActivityInjector {
   public static void injectGameInfo(ExporterActivity activity, GameRepository gameInfo) {
      activity.gameInfo = gameInfo;
   }
}
