package settings.cards;

import app.game.CardStore;

/**
 * Sets the injected card store on the adapter.
 */
public final class CardsAdapterInjector {
   /**
    * Must run before any adapter method that reaches getCardInfo.
    */
   public static void setCardInfo(CardsAdapter adapter, CardStore cardInfo) {
      adapter.cardInfo = cardInfo;
   }
}
