/*
 * A dialog fragment that shows a game's round count, total card count and player count above a
 * list of rows from GameInfoAdapter, sized relative to the screen. onCreateView asks the
 * application component to inject the game and card stores. Because of that, both fields are set
 * before onViewCreated reads them through getters that throw when injection did not happen. The
 * close button dismisses the fragment.
 */
package app.mainscreen;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.DisplayMetricsUtil;
import app.game.CardStore;
import app.game.GameRepository;

import brileren.counter.wittie.pochacounter.BrilerenCounterApplication;
import brileren.counter.wittie.pochacounter.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GameInfoDialog extends DialogFragment {
   public GameRepository gameInfo;
   public CardStore cardInfo;

   static {
      new GameInfoDialog.Companion(null);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Injection must happen here, before onViewCreated, or getGameInfo and getCardInfo throw an
      // uninitialized-property exception.
      BrilerenCounterApplication.Companion.getComponent().injectGameInfoDialog(this);
      View view = inflater.inflate(R.layout.fragment_dialog_game_info, container);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // The CardStore derives the total card count from the player count.
      int totalCards = this.getCardInfo().getCardCount(this.getGameInfo().getPlayersCount());
      TextView infoTextView = view.findViewById(R.id.infoTextView);
      infoTextView.setText(this.getString(R.string.dialog_info_game_text, this.getGameInfo().getNumberOfRounds(), totalCards));
      TextView titleTextView = view.findViewById(R.id.titleTextView);
      titleTextView.setText(this.getString(R.string.dialog_info_game_title, this.getGameInfo().getPlayersCount()));
      RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
      recyclerView.setAdapter(new GameInfoAdapter(this.getGameInfo().getPlayersCount(), this.getGameInfo().getNumberOfRounds()));
      recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
      Display display = this.requireActivity().getWindowManager().getDefaultDisplay();
      Intrinsics.checkNotNullExpressionValue(display, "requireActivity().windowManager.defaultDisplay");
      DisplayMetrics metrics = DisplayMetricsUtil.INSTANCE.getDisplayMetrics(display);
      ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
      // For example, on a 1080x1920 screen the list is 1920/3 = 640 px high and (1080/4)*3 = 810
      // px wide; the integer division rounds the width down to a multiple of 3.
      int size = metrics.heightPixels / 3;
      layoutParams.height = size;
      // This re-fetches the same LayoutParams object, so the height and width changes land on one
      // instance.
      layoutParams = recyclerView.getLayoutParams();
      size = metrics.widthPixels / 4;
      layoutParams.width = size * 3;
      view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            GameInfoDialog.this.dismiss();
         }
      });
   }

   /**
    * Expects the injector to have set gameInfo; the null case goes through
    * Intrinsics.throwUninitializedPropertyAccessException first.
    */
   public final GameRepository getGameInfo() {
      GameRepository gameInfo = this.gameInfo;
      if (gameInfo == null) {
         Intrinsics.throwUninitializedPropertyAccessException("gameInfo");
      }

      return gameInfo;
   }

   /**
    * Same contract as getGameInfo, for cardInfo.
    */
   public final CardStore getCardInfo() {
      CardStore cardInfo = this.cardInfo;
      if (cardInfo == null) {
         Intrinsics.throwUninitializedPropertyAccessException("cardInfo");
      }

      return cardInfo;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
