package app.mainscreen;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import brileren.counter.wittie.pochacounter.R;

/**
 * Renders one game-info row; colours and the accent drawable are resolved from the item view's
 * context.
 */
public final class InfoRowViewHolder extends RecyclerView.ViewHolder {
   private final g4.g_2 primaryColor$delegate;
   private final g4.g_2 highlightColor$delegate;
   private final g4.g_2 accentDrawable$delegate;

   public InfoRowViewHolder(final View itemView) {
      super(itemView);
      s4.k_2.d(itemView, "itemView");
      this.primaryColor$delegate = g4.i_2.b(new r4.a_2<Integer>() {
         @Override
         public final Integer b() {
            return ContextCompat.getColor(itemView.getContext(), R.color.textColorPrimary);
         }
      });
      this.highlightColor$delegate = g4.i_2.b(new r4.a_2<Integer>() {
         @Override
         public final Integer b() {
            return ContextCompat.getColor(itemView.getContext(), R.color.textColorHighlight);
         }
      });
      this.accentDrawable$delegate = g4.i_2.b(new r4.a_2<ColorDrawable>() {
         @Override
         public final ColorDrawable b() {
            return new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
         }
      });
   }

   private final int getPrimaryColor() {
      g4.g_2 lazy = this.primaryColor$delegate;
      return ((Number)lazy.getValue()).intValue();
   }

   private final int getHighlightColor() {
      g4.g_2 lazy = this.highlightColor$delegate;
      return ((Number)lazy.getValue()).intValue();
   }

   private final ColorDrawable getAccentDrawable() {
      g4.g_2 lazy = this.accentDrawable$delegate;
      return (ColorDrawable)lazy.getValue();
   }

   /**
    * Does nothing unless itemView is a TextView.
    */
   public final void bindRow(int row, int betOrTricks, PositionType positionType) {
      s4.k_2.d(positionType, "positionType");
      TextView textView;
      View view = this.itemView;
      if (view instanceof TextView) {
         textView = (TextView)view;
      } else {
         textView = null;
      }

      if (textView != null) {
         // Only PlainPosition gets normal type; every other position is bold.
         textView.setTypeface(null, positionType instanceof PlainPosition ? 0 : 1);
         textView.setTextColor(positionType instanceof HighlightedPosition ? this.getHighlightColor() : this.getPrimaryColor());
         // Non-highlighted rows clear the background so a recycled view drops any earlier
         // highlight.
         textView.setBackground(positionType instanceof HighlightedPosition ? this.getAccentDrawable() : null);
         String text;
         // Greater than 1 shows the row and the count, exactly 1 uses the singular text, negative
         // marks a bet and 0 shows an error.
         if (betOrTricks > 1) {
            text = ((TextView)this.itemView).getResources().getString(R.string.dialog_info_game_row_more, new Object[]{row, betOrTricks});
         } else if (betOrTricks == 1) {
            text = ((TextView)this.itemView).getResources().getString(R.string.dialog_info_game_row_one, new Object[]{row});
         } else if (betOrTricks < 0) {
            text = ((TextView)this.itemView).getResources().getString(R.string.dialog_info_game_row_bet, new Object[]{row, -betOrTricks});
         } else {
            text = ((TextView)this.itemView).getResources().getString(R.string.dialog_info_game_row_error, new Object[]{row});
         }

         textView.setText(text);
      }

   }
}
