/*
 * Builds an alert dialog from the dialog_broadcast layout, titled with the game code, with four
 * choices. Clicking a choice reports an index from 0 to 3 to the caller's callback and then
 * dismisses the dialog. The dialog is created once in the constructor and kept. Each
 * showWatcherCount call sets or hides the subtitle and then shows that same dialog.
 */
package app.mainscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

import brileren.counter.wittie.pochacounter.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BroadcastDialog {
   private final String gameCode;
   private final WeakReference<TextView> subtitleView;
   private final AlertDialog dialog;

   static {
      new BroadcastDialog.Companion(null);
   }

   public BroadcastDialog(
           Context context, String gameCodeString, final Function1<? super Integer, Unit> onElementIndexClicked) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(gameCodeString, "gameCodeString");
      Intrinsics.checkNotNullParameter(onElementIndexClicked, "onElementIndexClicked");

      gameCode = gameCodeString;
      // Inflated with a null parent because the AlertDialog hosts the view through setView, not
      // through a container.
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_broadcast, null);
      Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.…t.dialog_broadcast, null)");
      // The title string resource takes the game code as its format argument.
      final AlertDialog dialog = (new AlertDialog.Builder(context)).setView(view).setTitle(context.getString(R.string.dialog_broadcast_title, gameCodeString)).create();
      Intrinsics.checkNotNullExpressionValue(dialog, "Builder(context)\n       …                .create()");
      // Held weakly, so showWatcherCount must cope with a cleared reference.
      subtitleView = new WeakReference<>(view.findViewById(R.id.dialogBroadCastSubtitleTextView));
      TextView copyTextView = view.findViewById(R.id.dialogBroadCastCopyTextView);
      copyTextView.setText(context.getString(R.string.dialog_broadcast_item_copy, gameCodeString));
      copyTextView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Index 0 is the copy item; the listeners below send 1, 2 and 3 for the on, out and
            // off views, so the callback must map indices in that order.
            onElementIndexClicked.invoke(0);
            dialog.dismiss();
         }
      });
      view.findViewById(R.id.dialogBroadCastOnTextView).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            onElementIndexClicked.invoke(1);
            dialog.dismiss();
         }
      });
      view.findViewById(R.id.dialogBroadCastOutTextView).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            onElementIndexClicked.invoke(2);
            dialog.dismiss();
         }
      });
      view.findViewById(R.id.dialogBroadCastOffTextView).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            onElementIndexClicked.invoke(3);
            dialog.dismiss();
         }
      });
      // The click listeners captured the local dialog, which is this same instance, so they
      // dismiss the dialog that showWatcherCount shows.
      this.dialog = dialog;
   }

   public final void showWatcherCount(int watcherCount) {
      // -1 means no subtitle; the titleRes > 0 check below relies on real resource ids being
      // positive. For example, watcherCount 3 picks the multiple string, which is read with no
      // format argument, so the count itself is never shown.
      int titleRes = -1;
      TextView subtitleView = this.subtitleView.get();
      if (subtitleView != null) {
         if (watcherCount == 1) {
            titleRes = R.string.dialog_broadcast_item_people_single;
         } else if (watcherCount > 1) {
            titleRes = R.string.dialog_broadcast_item_people_multiple;
         }

         // Zero or negative counts hide the subtitle entirely.
         if (titleRes > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitleView.getContext().getString(titleRes));
         } else {
            subtitleView.setVisibility(View.GONE);
         }
      }

      // The dialog is shown even when the subtitle view has been cleared and no subtitle was set.
      this.dialog.show();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
