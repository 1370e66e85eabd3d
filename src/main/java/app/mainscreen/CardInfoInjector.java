/*
 * Sets the adapter's cardInfo field to the given CardStore, with no null check.
 */
package app.mainscreen;

import app.game.CardStore;

public final class CardInfoInjector {
   public static void setCardInfo(GameInfoAdapter receiver, CardStore cardStore) {
      receiver.cardInfo = cardStore;
   }
}
