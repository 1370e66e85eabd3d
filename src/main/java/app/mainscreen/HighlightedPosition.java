package app.mainscreen;

public final class HighlightedPosition extends PositionType {
   /**
    * Singleton; rows in this state get bold type, highlight colour and accent background.
    */
   public static final HighlightedPosition INSTANCE = new HighlightedPosition();

   private HighlightedPosition() {
      super((s4.g_2) null);
   }
}
