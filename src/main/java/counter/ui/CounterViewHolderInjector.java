/*
 * Writes the given repository into the view holder's gameInfo field, replacing earlier values.
 */
package counter.ui;

import app.game.GameRepository;

public final class CounterViewHolderInjector {
   public static void injectGameInfo(CounterViewHolder receiver, GameRepository gameInfo) {
      receiver.gameInfo = gameInfo;
   }
}
