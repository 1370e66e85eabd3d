package app.mainscreen;

public abstract class PositionType {
   private PositionType() {
   }

   /**
    * The marker is ignored; subclasses pass null to reach the private constructor.
    */
   public PositionType(s4.g_2 constructorMarker) {
      this();
   }
}
