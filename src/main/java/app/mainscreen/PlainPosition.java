package app.mainscreen;

public final class PlainPosition extends PositionType {
   /**
    * Singleton; the only position shown in normal, non-bold type.
    */
   public static final PlainPosition INSTANCE = new PlainPosition();

   private PlainPosition() {
      super((s4.g_2) null);
   }
}
