/*
 * Writes the game repository and card store straight into GameInfoDialog's public fields, which
 * its getters need set before onViewCreated.
 */
package app.mainscreen;

import app.game.CardStore;
import app.game.GameRepository;

public final class GameInfoDialogInjector {
   public static void setGameInfo(GameInfoDialog receiver, GameRepository gameRepository) {
      receiver.gameInfo = gameRepository;
   }

   public static void setCardInfo(GameInfoDialog receiver, CardStore cardStore) {
      receiver.cardInfo = cardStore;
   }
}
