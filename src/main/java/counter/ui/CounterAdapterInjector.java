/*
 * Sets the counter adapter's gameInfo field, replacing any earlier repository.
 */
package counter.ui;

import app.game.GameRepository;

public final class CounterAdapterInjector {
   public static void injectGameInfo(CounterAdapter receiver, GameRepository gameInfo) {
      receiver.gameInfo = gameInfo;
   }
}
