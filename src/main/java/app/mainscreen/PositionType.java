/*
 * Base for the singleton row styles that InfoRowViewHolder tells apart with instanceof checks.
 */
package app.mainscreen;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PositionType {
   private PositionType() {
   }

   public PositionType(DefaultConstructorMarker constructorMarker) {
      this();
   }
}
