package app.mainscreen;

public final class StandardPosition extends PositionType {
   /**
    * Singleton; rendered bold, in primary colour and with no background.
    */
   public static final StandardPosition INSTANCE = new StandardPosition();

   private StandardPosition() {
      super((s4.g_2) null);
   }
}
