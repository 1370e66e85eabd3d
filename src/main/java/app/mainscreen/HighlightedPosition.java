/*
 * The single instance of the PositionType that InfoRowViewHolder draws bold, in the highlight
 * colour, on the accent background.
 */
package app.mainscreen;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HighlightedPosition extends PositionType {
   public static final HighlightedPosition INSTANCE = new HighlightedPosition();

   private HighlightedPosition() {
      super((DefaultConstructorMarker) null);
   }
}
