/*
 * Sets the table adapter's gameInfo field, replacing any earlier repository.
 */
package app.table;

import app.game.GameRepository;

public final class TableAdapterInjector {
   public static void injectGameInfo(TableAdapter receiver, GameRepository gameInfo) {
      receiver.gameInfo = gameInfo;
   }
}
