/*
 * Sets the drag callback's gameInfo, which onMove uses to swap players.
 */
package counter.ui;

import app.game.GameRepository;

public final class DragCallbackInjector {
   public static void injectGameInfo(DragCallback receiver, GameRepository gameInfo) {
      receiver.gameInfo = gameInfo;
   }
}
