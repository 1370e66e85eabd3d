/*
 * The single instance of the PositionType that InfoRowViewHolder draws in normal weight with the
 * primary colour.
 */
package app.mainscreen;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlainPosition extends PositionType {
   public static final PlainPosition INSTANCE = new PlainPosition();

   private PlainPosition() {
      super((DefaultConstructorMarker) null);
   }
}
