/*
 * Shows an AlertDialog with four suit images, at most one of which can be selected, and passes the
 * chosen Suit to a callback when the positive button is pressed. Views are inflated and looked up
 * lazily, on first access, and each lookup is kept for reuse. Every time the dialog is shown, all
 * images are cleared and the positive button is disabled. Clicking an image toggles it, clears the
 * other three, and enables the button only while that image is selected.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit;

/**
 * InflateParams is suppressed because the content view is inflated with a null parent.
 */
@SuppressLint("InflateParams")
public final class SuitPickerDialog extends AlertDialog {
    /**
     * The constructor's setView call is the first read, so inflation happens during construction;
     * the image lookups search inside this same view.
     */
    private final Lazy contentView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<View>(){

        public final View invoke() {
            return SuitPickerDialog.this.getLayoutInflater().inflate(brileren.counter.wittie.pochacounter.R.layout.dialog_suits, null);
        }
    });
    /**
     * With LazyThreadSafetyMode.NONE these lazies do no locking, so they must only be read from
     * one thread.
     */
    private final Lazy clubsImageView$delegate;
    private final Lazy cupsImageView$delegate;
    private final Lazy swordsImageView$delegate;
    private final Lazy goldsImageView$delegate;
    private final Lazy yesButton$delegate;

    /**
     * onSuitSelected is called only from the positive button handler, and only when one of the
     * images is selected.
     */
    public SuitPickerDialog(final Context context, final Function1<? super Suit, Unit> onSuitSelected) {
        super(context);
        // Each image lazy calls findViewById on the content view, inflating it first if it has not
        // been read yet.
        this.clubsImageView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ImageView>(){

            public final ImageView invoke() {
                return contentViewOf(SuitPickerDialog.this).findViewById(brileren.counter.wittie.pochacounter.R.id.dialogSuitClubsImageView);
            }
        });
        this.cupsImageView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ImageView>(){

            public final ImageView invoke() {
                return contentViewOf(SuitPickerDialog.this).findViewById(brileren.counter.wittie.pochacounter.R.id.dialogSuitCupsImageView);
            }
        });
        this.swordsImageView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ImageView>(){

            public final ImageView invoke() {
                return contentViewOf(SuitPickerDialog.this).findViewById(brileren.counter.wittie.pochacounter.R.id.dialogSuitSwordsImageView);
            }
        });
        this.goldsImageView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ImageView>(){

            public final ImageView invoke() {
                return contentViewOf(SuitPickerDialog.this).findViewById(brileren.counter.wittie.pochacounter.R.id.dialogSuitGoldsImageView);
            }
        });
        // getButton returns null until the dialog has been
        // created, and a lazy keeps its first result, so this must not be read before the dialog
        // is shown. The first read is in onDialogShown.
        this.yesButton$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Button>(){

            public final Button invoke() {
                return SuitPickerDialog.this.getButton(DialogInterface.BUTTON_POSITIVE);
            }
        });
        // Building a lazy does not run its lambda, so placing these null checks after the lazies
        // are set up reads no view early.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onSuitSelected, "onSuitSelected");
        this.setTitle(brileren.counter.wittie.pochacounter.R.string.dialog_suits_title);
        // This read of the content view triggers its inflation.
        this.setView(this.getContentView());
        this.setCancelable(true);
        // The negative button's handler does nothing, so No only closes the dialog.
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(brileren.counter.wittie.pochacounter.R.string.dialog_suits_no), new DialogInterface.OnClickListener(){

            @Override
            public final void onClick(DialogInterface dialogInterface, int n) {
                SuitPickerDialog.onNoClicked(dialogInterface, n);
            }
        });
        // The handler captures onSuitSelected so the chosen Suit can be passed to it once Yes is
        // pressed.
        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(brileren.counter.wittie.pochacounter.R.string.dialog_suits_yes), new DialogInterface.OnClickListener(){

            @Override
            public final void onClick(DialogInterface dialogInterface, int n) {
                SuitPickerDialog.onYesClicked(SuitPickerDialog.this, onSuitSelected, dialogInterface, n);
            }
        });
        // Resetting on show, not once in the constructor, clears a selection left over when the
        // same dialog is shown again.
        this.setOnShowListener(new DialogInterface.OnShowListener(){

            public final void onShow(DialogInterface dialogInterface) {
                SuitPickerDialog.onDialogShown(SuitPickerDialog.this, dialogInterface);
            }
        });
        // Attaching listeners reads each image lazy now; the yes-button lazy stays unread until
        // onDialogShown.
        this.getClubsImageView().setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                SuitPickerDialog.onClubsClicked(SuitPickerDialog.this, view);
            }
        });
        this.getCupsImageView().setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                SuitPickerDialog.onCupsClicked(SuitPickerDialog.this, view);
            }
        });
        this.getSwordsImageView().setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                SuitPickerDialog.onSwordsClicked(SuitPickerDialog.this, view);
            }
        });
        this.getGoldsImageView().setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                SuitPickerDialog.onGoldsClicked(SuitPickerDialog.this, view);
            }
        });
    }

    /**
     * Used by the image lazies to reach the content view.
     */
    public static final View contentViewOf(SuitPickerDialog dialog) {
        return dialog.getContentView();
    }

    private final View getContentView() {
        return (View)this.contentView$delegate.getValue();
    }

    private final ImageView getClubsImageView() {
        return (ImageView)this.clubsImageView$delegate.getValue();
    }

    private final ImageView getCupsImageView() {
        return (ImageView)this.cupsImageView$delegate.getValue();
    }

    private final ImageView getSwordsImageView() {
        return (ImageView)this.swordsImageView$delegate.getValue();
    }

    private final ImageView getGoldsImageView() {
        return (ImageView)this.goldsImageView$delegate.getValue();
    }

    private final Button getYesButton() {
        return (Button)this.yesButton$delegate.getValue();
    }

    /**
     * True if any image is selected; the click handlers keep at most one selected at a time.
     */
    private final boolean hasSuitSelected() {
        return this.getClubsImageView().isSelected() || this.getCupsImageView().isSelected() || this.getSwordsImageView().isSelected() || this.getGoldsImageView().isSelected();
    }

    private static final void onNoClicked(DialogInterface dialog, int n) {
    }

    private static final void onYesClicked(SuitPickerDialog this$0, Function1 $onSuitSelected, DialogInterface dialog, int n) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($onSuitSelected, "$onSuitSelected");
        // With nothing selected the callback is not called.
        if (this$0.hasSuitSelected()) {
            // If more than one image were selected, golds would win, then cups, swords and clubs,
            // in that order.
            Suit suit = this$0.getGoldsImageView().isSelected() ? Suit.GOLDS : (this$0.getCupsImageView().isSelected() ? Suit.CUPS : (this$0.getSwordsImageView().isSelected() ? Suit.SWORDS : (this$0.getClubsImageView().isSelected() ? Suit.CLUBS : null)));
            if (suit == null) {
                return;
            }
            $onSuitSelected.invoke(suit);
        }
    }

    /**
     * Clears all four images and disables Yes, so a suit has to be picked before Yes can be
     * pressed.
     */
    private static final void onDialogShown(SuitPickerDialog this$0, DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getClubsImageView().setSelected(false);
        this$0.getCupsImageView().setSelected(false);
        this$0.getSwordsImageView().setSelected(false);
        this$0.getGoldsImageView().setSelected(false);
        this$0.getYesButton().setEnabled(false);
    }

    private static final void onClubsClicked(SuitPickerDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The new state is read from the image's current one before the others are cleared, so a
        // second click on a selected image deselects it. Example: with cups selected, clicking
        // clubs selects clubs and clears cups.
        this$0.getClubsImageView().setSelected(!this$0.getClubsImageView().isSelected());
        this$0.getCupsImageView().setSelected(false);
        this$0.getSwordsImageView().setSelected(false);
        this$0.getGoldsImageView().setSelected(false);
        // Yes follows the clicked image's new state, so deselecting the only choice disables it
        // again.
        this$0.getYesButton().setEnabled(this$0.getClubsImageView().isSelected());
    }

    /**
     * The same toggle-and-clear pattern as onClubsClicked, with cups as the toggled image.
     */
    private static final void onCupsClicked(SuitPickerDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getClubsImageView().setSelected(false);
        this$0.getCupsImageView().setSelected(!this$0.getCupsImageView().isSelected());
        this$0.getSwordsImageView().setSelected(false);
        this$0.getGoldsImageView().setSelected(false);
        this$0.getYesButton().setEnabled(this$0.getCupsImageView().isSelected());
    }

    /**
     * The same toggle-and-clear pattern as onClubsClicked, with swords as the toggled image.
     */
    private static final void onSwordsClicked(SuitPickerDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getClubsImageView().setSelected(false);
        this$0.getCupsImageView().setSelected(false);
        this$0.getSwordsImageView().setSelected(!this$0.getSwordsImageView().isSelected());
        this$0.getGoldsImageView().setSelected(false);
        this$0.getYesButton().setEnabled(this$0.getSwordsImageView().isSelected());
    }

    /**
     * The same toggle-and-clear pattern as onClubsClicked, with golds as the toggled image.
     */
    private static final void onGoldsClicked(SuitPickerDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getClubsImageView().setSelected(false);
        this$0.getCupsImageView().setSelected(false);
        this$0.getSwordsImageView().setSelected(false);
        this$0.getGoldsImageView().setSelected(!this$0.getGoldsImageView().isSelected());
        this$0.getYesButton().setEnabled(this$0.getGoldsImageView().isSelected());
    }

}
