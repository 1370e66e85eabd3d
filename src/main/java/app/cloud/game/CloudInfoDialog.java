/*
 * Builds an AlertDialog once, at construction, describing the current cloud game. The message has
 * two lines: the last game's timestamp, parsed and formatted for the context, and the first and
 * last round numbers. show() displays this same dialog on every call.
 */
package app.cloud.game;

import static app.game.DateUtils.DEFAULT;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import brileren.counter.wittie.pochacounter.R;
import kotlin.jvm.internal.Intrinsics;

public final class CloudInfoDialog {

    private final AlertDialog dialog;

    public CloudInfoDialog(
        Context context,
        String lastGameDate,
        int firstGameRound,
        int lastGameRound
    ) {
        super();

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lastGameDate, "roundDate");

        String readableDate = DEFAULT.formatDate(
            context,
            DEFAULT.parseTimestamp(lastGameDate)
        );
        String date = context.getString(
            R.string.cloud_current_game_dialog_info_message_date,
            readableDate
        );
        Intrinsics.checkNotNullExpressionValue(date, "context.getString(R.stri…ssage_date, readableDate)");

        // For rounds 1 and 7, this line is the rounds string resource filled with 1 and 7, and it
        // follows the date line after a newline.
        String rounds = context.getString(
            R.string.cloud_current_game_dialog_info_message_rounds,
            firstGameRound,
            lastGameRound
        );
        Intrinsics.checkNotNullExpressionValue(rounds, "context.getString(R.stri…s, firstRound, lastRound)");

        // Cancelable, so the back button also dismisses the dialog.
        dialog = new AlertDialog.Builder(context)
            .setTitle(R.string.cloud_current_game_dialog_info_title)
            .setMessage(date + "\n" + rounds)
            .setCancelable(true)
            .setPositiveButton(
                R.string.cloud_current_game_dialog_info_ok,
                CloudInfoDialog::onOkClicked
            )
            .create();
    }

    /**
     * Does nothing here because AlertDialog closes itself after a button click, so OK only
     * dismisses the dialog.
     */
    private static void onOkClicked(DialogInterface dialog, int which) {
    }

    public void show() {
        dialog.show();
    }
}
