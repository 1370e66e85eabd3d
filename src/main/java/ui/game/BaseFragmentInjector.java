package ui.game;

import app.game.CardStore;
import app.game.GameRepository;

/**
 * gameInfo is protected in BaseFragment; this class shares its package, so it can write it.
 */
public final class BaseFragmentInjector {
   public static void injectGameInfo(BaseFragment receiver, GameRepository gameInfo) {
      receiver.gameInfo = gameInfo;
   }

   public static void injectCardInfo(BaseFragment receiver, CardStore cardInfo) {
      receiver.cardInfo = cardInfo;
   }
}
