/*
 * The single instance of the PositionType that InfoRowViewHolder draws bold in the primary colour
 * with no background.
 */
package app.mainscreen;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StandardPosition extends PositionType {
   public static final StandardPosition INSTANCE = new StandardPosition();

   private StandardPosition() {
      super((DefaultConstructorMarker) null);
   }
}
