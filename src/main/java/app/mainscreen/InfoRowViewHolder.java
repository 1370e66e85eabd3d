/*
 * Binds one row of the game info list into a TextView item. The position type picks the text
 * weight, colour and background. The sign and size of betOrTricks pick which formatted string is
 * shown. The three colours are looked up lazily from the item view's context and reused on every
 * later bind of the holder.
 */
package app.mainscreen;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import brileren.counter.wittie.pochacounter.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InfoRowViewHolder extends RecyclerView.ViewHolder {
   private final Lazy primaryColor$delegate;
   private final Lazy highlightColor$delegate;
   private final Lazy accentDrawable$delegate;

   public InfoRowViewHolder(final View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      // Lazy, so each colour lookup happens at most once per holder, on the first bind that needs
      // it, not at construction.
      this.primaryColor$delegate = LazyKt.lazy(new Function0<Integer>() {
         @Override
         public final Integer invoke() {
            return ContextCompat.getColor(itemView.getContext(), R.color.textColorPrimary);
         }
      });
      this.highlightColor$delegate = LazyKt.lazy(new Function0<Integer>() {
         @Override
         public final Integer invoke() {
            return ContextCompat.getColor(itemView.getContext(), R.color.textColorHighlight);
         }
      });
      // One ColorDrawable is shared by every highlighted bind of this holder.
      this.accentDrawable$delegate = LazyKt.lazy(new Function0<ColorDrawable>() {
         @Override
         public final ColorDrawable invoke() {
            return new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
         }
      });
   }

   private final int getPrimaryColor() {
      Lazy lazy = this.primaryColor$delegate;
      return ((Number)lazy.getValue()).intValue();
   }

   private final int getHighlightColor() {
      Lazy lazy = this.highlightColor$delegate;
      return ((Number)lazy.getValue()).intValue();
   }

   private final ColorDrawable getAccentDrawable() {
      Lazy lazy = this.accentDrawable$delegate;
      return (ColorDrawable)lazy.getValue();
   }

   public final void bindRow(int row, int betOrTricks, PositionType positionType) {
      Intrinsics.checkNotNullParameter(positionType, "positionType");
      TextView textView;
      View view = this.itemView;
      // bindRow leaves an item view that is not a TextView untouched.
      if (view instanceof TextView) {
         textView = (TextView)view;
      } else {
         textView = null;
      }

      if (textView != null) {
         // Only PlainPosition is normal weight; StandardPosition and HighlightedPosition are bold,
         // and only HighlightedPosition changes the colour and background.
         textView.setTypeface(null, positionType instanceof PlainPosition ? Typeface.NORMAL : Typeface.BOLD);
         textView.setTextColor(positionType instanceof HighlightedPosition ? this.getHighlightColor() : this.getPrimaryColor());
         // A null background clears any accent left by an earlier highlighted bind, which matters
         // because RecyclerView reuses holders.
         textView.setBackground(positionType instanceof HighlightedPosition ? this.getAccentDrawable() : null);
         String text;
         // For example, 3 shows the more string with 3, 1 shows the one string, -2 shows the bet
         // string with 2 after negation, and 0 shows the error string.
         if (betOrTricks > 1) {
            text = this.itemView.getResources().getString(R.string.dialog_info_game_row_more, row, betOrTricks);
         } else if (betOrTricks == 1) {
            text = this.itemView.getResources().getString(R.string.dialog_info_game_row_one, row);
         } else if (betOrTricks < 0) {
            text = this.itemView.getResources().getString(R.string.dialog_info_game_row_bet, row, -betOrTricks);
         } else {
            text = this.itemView.getResources().getString(R.string.dialog_info_game_row_error, row);
         }

         textView.setText(text);
      }

   }
}
