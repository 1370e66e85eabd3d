/*
 * Drives the round counter screen: it binds a header, a round number, a suit chip, two multiplier
 * chips and a draggable list, and keeps them in step with the game model returned by
 * getGameInfo(). onCreateView inflates the layout, and onViewCreated caches the views, sets the
 * adapter and top padding, wires the click handlers and attaches the drag helper. The update
 * methods all read those cached fields, so they must run after onViewCreated. finishRound and
 * onResume refresh the header text, round number and suit chip, while setSuitsHeaderShown and
 * setMultiplierChipsVisible change chip visibility inside transitions. Dialogs, transitions, the
 * drag helper and the header height come from delegates filled by provider classes, and each
 * multiplier dialog applies its factor by long-pressing the matching chip.
 */
package counter.ui;

import app.game.GameRepository;
import app.mainscreen.GameInfoDialog;
import app.ui.SuitPickerDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.transition.AutoTransition;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import kotlin.LazyKt;

import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.FlippableTextView;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit;

import ui.game.BaseFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.cloud.ViewBindingKt;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CounterFragment extends BaseFragment implements CounterView {
    /**
     * Each delegate holds an object built by one of the provider classes below, and each private
     * getter casts the value the delegate yields to its type.
     */
    private final Lazy touchHelper$delegate;
    private final Lazy gameInfoDialog$delegate;

    /**
     * Set in onViewCreated. Its visibility also stands for times3Chip's, because
     * setMultiplierChipsVisible tests only this chip before changing both.
     */
    private TextView times2Chip;

    private TextView times3Chip;

    private final Lazy chipShowTransition$delegate;

    private final Lazy multiplier2Dialog$delegate;

    private final Lazy multiplier3Dialog$delegate;

    private TextView headerTextView;
    private TextView suitsChip;
    private FlippableTextView flippableTextView;
    private ConstraintLayout rootLayout;

    private final Lazy chipHideTransition$delegate;
    private RecyclerView recyclerView;

    /**
     * Holds the header height in pixels, used as the list's top padding while suit headers are
     * shown.
     */
    private final Lazy headerHeight$delegate;

    private final Lazy suitPicker$delegate;

    /**
     * Only the providers are created here. None of them reads a Context until invoked, so the
     * fragment can be constructed before it is attached.
     */
    public CounterFragment() {
        this.touchHelper$delegate = ViewBindingKt.lazyNone(new ItemTouchHelperProvider());
        this.gameInfoDialog$delegate = ViewBindingKt.lazyNone(new GameInfoDialogProvider());
        this.chipShowTransition$delegate = ViewBindingKt.lazyNone(ChipTransitionSet.INSTANCE);
        this.multiplier2Dialog$delegate = ViewBindingKt.lazyNone(new Times2DialogProvider());
        this.multiplier3Dialog$delegate = ViewBindingKt.lazyNone(new Times3DialogProvider());
        this.chipHideTransition$delegate = ViewBindingKt.lazyNone(SimpleTransition.INSTANCE);
        this.headerHeight$delegate = ViewBindingKt.lazyNone(new HeaderHeightProvider());
        // LazyThreadSafetyMode.NONE builds the picker on the first getSuitPicker call and reuses
        // it with no locking, so it must be read from one thread.
        this.suitPicker$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SuitPopupProvider());
    }

    /**
     * These static accessors let the nested provider and listener classes reach the model, the
     * chip fields and updateSuitChip. The chip getters return the raw field, which is null before
     * onViewCreated.
     */
    public static final GameRepository getModel(CounterFragment fragment) {
        return fragment.getGameInfo();
    }

    public static final TextView getTimes2Chip(CounterFragment fragment) {
        return fragment.times2Chip;
    }

    public static final TextView getTimes3Chip(CounterFragment fragment) {
        return fragment.times3Chip;
    }

    public static final void applySuit(CounterFragment fragment, Suit suit) {
        fragment.updateSuitChip(suit);
    }

    /**
     * The tag matches the one GameInfoDialogProvider looks up, so a dialog the fragment manager
     * already holds is reused rather than a second one being created.
     */
    private final void openGameInfo(View view) {
        GameInfoDialog gameInfoDialog = this.getGameInfoDialog();
        gameInfoDialog.show(this.requireActivity().getSupportFragmentManager(), "GameInfoDialog");
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Only the adapter is told about the move; no model data changes here.
        // Intrinsics.checkNotNull throws a NullPointerException if no adapter is set.
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        Intrinsics.checkNotNull(mAdapter);
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Choosing a suit in the picker goes through SuitSelectionListener, which updates both the
     * model and the chip.
     */
    private final void openSuitPicker(View view) {
        SuitPickerDialog dialog = this.getSuitPicker();

        dialog.show();
    }

    /**
     * A plain click only asks for confirmation. The multiplier is applied by the long-click
     * handler, which the dialog's positive button triggers.
     */
    private final void showMultiplier2Dialog(View view) {
        AlertDialog dialog = this.getMultiplier2Dialog();

        dialog.show();
    }

    /**
     * A long press applies the factor of 2 at once, with no dialog, and redraws the whole list
     * rather than single rows. Returning true marks the long click as consumed, so no ordinary
     * click follows it.
     */
    private static final boolean onTimes2LongClick(CounterFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getGameInfo().applyMultiplier(2);
        RecyclerView.Adapter mAdapter = this$0.recyclerView.getAdapter();
        Intrinsics.checkNotNull(mAdapter);
        mAdapter.notifyDataSetChanged();

        return true;
    }

    private final void showMultiplier3Dialog(View view) {
        AlertDialog dialog = this.getMultiplier3Dialog();

        dialog.show();
    }

    /**
     * Works like onTimes2LongClick, with a factor of 3.
     */
    private static final boolean onTimes3LongClick(CounterFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getGameInfo().applyMultiplier(3);
        RecyclerView.Adapter mAdapter = this$0.recyclerView.getAdapter();
        Intrinsics.checkNotNull(mAdapter);
        mAdapter.notifyDataSetChanged();

        return true;
    }

    private final ItemTouchHelper getTouchHelper() {
        return (ItemTouchHelper) touchHelper$delegate.getValue();
    }


    private final GameInfoDialog getGameInfoDialog() {
        return (GameInfoDialog) gameInfoDialog$delegate.getValue();
    }

    private final TransitionSet getChipShowTransition() {
        return (TransitionSet) chipShowTransition$delegate.getValue();
    }

    private final AlertDialog getMultiplier2Dialog() {
        return (AlertDialog) multiplier2Dialog$delegate.getValue();
    }

    private final AlertDialog getMultiplier3Dialog() {
        return (AlertDialog) multiplier3Dialog$delegate.getValue();
    }

    private final AutoTransition getChipHideTransition() {
        return (AutoTransition) chipHideTransition$delegate.getValue();
    }

    private final int getHeaderHeight() {
        return ((Number) headerHeight$delegate.getValue()).intValue();
    }

    private final SuitPickerDialog getSuitPicker() {
        return (SuitPickerDialog) suitPicker$delegate.getValue();
    }

    /**
     * Picks the header text from the stored value of the current round, which is 1-based: with
     * round 3 the value is getRounds().get(2).
     */
    private final void updateHeaderText() {
        String str;
        TextView headerTextView = this.headerTextView;
        // The check throws when onViewCreated has not set the field, so the null assignment after
        // it is never reached. The same pattern guards every view field below.
        if (headerTextView== null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerTextView");
            headerTextView = null;
        }
        // A round of 0, or one past the end of the list, gets the empty header instead of an
        // out-of-range read.
        if (getCurrentRound() > 0 && getCurrentRound() <= getRounds().size()) {
            int score = getRounds().get(getCurrentRound() - 1);
            // Example: 4 gives the "more" text with 4, 1 gives the "one" text, 0 gives the empty
            // text, and negatives fall through to the bet case.
            if (score > 1) {
                str = getString(R.string.fragment_counter_header_more, score);
            } else if (score == 1) {
                str = getString(R.string.fragment_counter_header_one, score);
            } else if (score < 0) {
                // Negative values are shown as positive in the bet text, so -2 is displayed as 2.
                str = getString(R.string.fragment_counter_header_bet, (-score));
            } else {
                str = getString(R.string.fragment_counter_header_empty);
            }
        } else {
            str = getString(R.string.fragment_counter_header_empty);
        }

        headerTextView.setText(str);
    }

    /**
     * Sets the round number directly with no animation, unlike finishRound, which calls startFlip.
     */
    private final void updateFlippableText() {
        TextView flippableTextView = this.flippableTextView;

        if (flippableTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flippableTextView");
            flippableTextView = null;
        }

        flippableTextView.setText(String.valueOf(getCurrentRound()));
    }

    /**
     * Both chips change together, but only times2Chip is tested, so the two are expected to stay
     * in step. A transition starts only when the state actually flips, so repeated calls with the
     * same value neither animate nor touch the views.
     */
    private final void setMultiplierChipsVisible(boolean visible) {
        if (visible) {
            TextView mTimes2ChipTemp = this.times2Chip;
            if (mTimes2ChipTemp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                mTimes2ChipTemp = null;
            }
            if (mTimes2ChipTemp.getVisibility() != View.VISIBLE) {
                ConstraintLayout mRootLayoutTemp = this.rootLayout;
                if (mRootLayoutTemp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootConstraintLayout");
                    mRootLayoutTemp = null;
                }

                // beginDelayedTransition must run before the visibility changes so it records the
                // starting layout. The show set moves bounds first and then fades the chips in.
                TransitionManager.beginDelayedTransition(mRootLayoutTemp, getChipShowTransition());

                TextView mTimes2ChipTemp2 = this.times2Chip;
                if (mTimes2ChipTemp2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                    mTimes2ChipTemp2 = null;
                }
                mTimes2ChipTemp2.setVisibility(View.VISIBLE);
                TextView mTimes3ChipTemp = this.times3Chip;
                if (mTimes3ChipTemp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("times3Chip");
                    mTimes3ChipTemp = null;
                }
                mTimes3ChipTemp.setVisibility(View.VISIBLE);
            }
        }

        if (!visible) {
            TextView mTimes2ChipTemp = this.times2Chip;
            if (mTimes2ChipTemp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                mTimes2ChipTemp = null;
            }
            if (mTimes2ChipTemp.getVisibility() == View.VISIBLE) {
                ConstraintLayout mRootLayoutTemp = this.rootLayout;
                if (mRootLayoutTemp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootConstraintLayout");
                    mRootLayoutTemp = null;
                }

                // GONE takes the chips out of the layout, not just out of sight, and
                // AutoTransition animates the fade-out and the resulting bounds change.
                TransitionManager.beginDelayedTransition(mRootLayoutTemp, getChipHideTransition());
                TextView textView = this.times2Chip;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                    textView = null;
                }
                textView.setVisibility(View.GONE);
                TextView times3Chip2 = this.times3Chip;
                if (times3Chip2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("times3Chip");
                    times3Chip2 = null;
                }
                times3Chip2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the chip's icon and background tint from the suit. It then shows the multiplier chips
     * only for GOLDS while suit headers are on, and hides them otherwise.
     */
    private final void updateSuitChip(Suit suit) {
        TextView mSuitChipTemp = this.suitsChip;
        if (mSuitChipTemp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("suitsChip");
            mSuitChipTemp = null;
        }
        // Only the left compound drawable is set; the zeros leave the other three sides empty.
        mSuitChipTemp.setCompoundDrawablesWithIntrinsicBounds(suit.getChipIconRes(), 0, 0, 0);
        TextView mSuitChipTemp2 = this.suitsChip;
        if (mSuitChipTemp2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("suitsChip");
            mSuitChipTemp2 = null;
        }

        // The colour resource is resolved to a colour int before tinting. requireContext throws if
        // the fragment is detached.
        mSuitChipTemp2.getBackground().setTint(ContextCompat.getColor(this.requireContext(), suit.getChipColorRes()));

        // GOLDS with headers on shows the multiplier chips. Any other suit, or headers off, hides
        // them.
        setMultiplierChipsVisible(suit == Suit.GOLDS && getGameInfo().getShouldShowSuitsHeader());
    }

    @Override
    public void finishRound() {
        // The base round handling runs before the list, round number and header are refreshed, so
        // they read whatever state it leaves.
        super.finishRound();

        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        Intrinsics.checkNotNull(mAdapter);
        mAdapter.notifyDataSetChanged();
        FlippableTextView flippableTextViewTemp = this.flippableTextView;
        if (flippableTextViewTemp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flippableTextView");
            flippableTextViewTemp = null;
        }
        // Animates the round number to the current round; onResume sets it without animation.
        flippableTextViewTemp.startFlip(getCurrentRound());
        updateHeaderText();
        updateSuitChip(getGameInfo().getCurrentSuit());

        // When the game reaches its first round and suit headers are on, the suit chip is made
        // visible. setSuitsHeaderShown keeps it GONE while the game is empty, so this is where it
        // first appears.
        if (getGameInfo().getNumberOfRounds() == 1 && getGameInfo().getShouldShowSuitsHeader()) {
            ConstraintLayout mRootLayoutTemp = this.rootLayout;
            if (mRootLayoutTemp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootConstraintLayout");
                mRootLayoutTemp = null;
            }
            TransitionManager.beginDelayedTransition(mRootLayoutTemp, getChipHideTransition());
            TextView mSuitChipTemp = this.suitsChip;
            if (mSuitChipTemp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("suitsChip");
                mSuitChipTemp = null;
            }
            mSuitChipTemp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the round number, header, suit chip and chip visibility from the model. Editing
     * follows getShouldShowSuitsHeader(), so if suit headers are off, every chip stays hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateFlippableText();
        updateHeaderText();
        updateSuitChip(getGameInfo().getCurrentSuit());
        // Runs after updateSuitChip, so when headers are on and the suit chip was GONE it can
        // reveal the chip, restore the padding and show the multiplier chips for GOLDS.
        setSuitsHeaderShown(getGameInfo().getShouldShowSuitsHeader());
    }

    @Override
    public void startDrag(CounterViewHolder viewHolder) {
        // Relies on the touch helper having been attached to recyclerView, which onViewCreated
        // does last.
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        getTouchHelper().startDrag(viewHolder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // rootLayout is the only view stored without a null check here. It is the transition root
        // for every chip change.
        this.rootLayout = view.findViewById(R.id.rootConstraintLayout);
        View findViewById = view.findViewById(R.id.suitsChip);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.suitsChip)");
        this.suitsChip = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.times2Chip);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.times2Chip)");
        this.times2Chip = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.times3Chip);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.times3Chip)");
        this.times3Chip = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.flippableTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.flippableTextView)");
        this.flippableTextView = (FlippableTextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.headerTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.headerTextView)");
        this.headerTextView = (TextView) findViewById5;

        View findViewById6 = view.findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById<RecyclerView>(R.id.recyclerView)");
        this.recyclerView = (RecyclerView) findViewById6;
        // The adapter receives this fragment as its CounterView and must be set before the notify
        // calls elsewhere, which expect it to be present.
        recyclerView.setAdapter(new CounterAdapter(this));

        // The top padding reserves room for the header only when suit headers are shown, so the
        // first row does not sit under the chips. setSuitsHeaderShown later switches the padding
        // between getHeaderHeight() and 0.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), (getGameInfo().getShouldShowSuitsHeader() ? getHeaderHeight() : 0), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        ((ImageButton) view.findViewById(R.id.infoButton)).setOnClickListener(view2 -> openGameInfo(view2));
        suitsChip.setOnClickListener(view2 -> openSuitPicker(view2));
        times2Chip.setOnClickListener(view2 -> showMultiplier2Dialog(view2));
        // Long clicks apply the multiplier without a dialog, and the dialogs' positive buttons
        // reach this same path through performLongClick.
        times2Chip.setOnLongClickListener(view2 -> onTimes2LongClick(this, view2));
        times3Chip.setOnClickListener(view2 -> showMultiplier3Dialog(view2));
        times3Chip.setOnLongClickListener(view2 -> onTimes3LongClick(this, view2));
        // Attached only after the adapter is set, and startDrag depends on this attachment.
        getTouchHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_counter, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ounter, container, false)");

        return view;
    }

    @Override
    public void updateUi() {
        // Unlike the other refreshes, a missing adapter is skipped rather than treated as an
        // error, but recyclerView itself must already be set.
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * There are three cases. For an empty game, all chips are hidden at once with no transition,
     * and the padding is left as it is. If the header is shown and the suit chip is GONE, the chip
     * is shown with a transition, the header padding is restored and the multiplier chips appear
     * only for GOLDS. If the header is hidden and the chip is visible, everything is hidden with a
     * transition and the top padding drops to 0. Calls that change nothing do no work.
     */
    @Override
    public void setSuitsHeaderShown(boolean shown) {
        // An empty game takes priority over shown, so the chips stay hidden even with suit headers
        // on until finishRound reveals the suit chip.
        if (getGameInfo().isGameEmpty()) {
            TextView textView = this.suitsChip;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("suitsChip");
                textView = null;
            }
            textView.setVisibility(View.GONE);
            TextView times2Chip2 = this.times2Chip;
            if (times2Chip2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                times2Chip2 = null;
            }
            times2Chip2.setVisibility(View.GONE);
            TextView times3Chip2 = this.times3Chip;
            if (times3Chip2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times3Chip");
                times3Chip2 = null;
            }
            times3Chip2.setVisibility(View.GONE);
        } else if (shown) {
            TextView textView2 = this.suitsChip;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("suitsChip");
                textView2 = null;
            }
            // Acting only when the suit chip is GONE makes repeated calls with true do nothing.
            if (textView2.getVisibility() == View.GONE) {
                ConstraintLayout mRootLayoutTemp = this.rootLayout;
                if (mRootLayoutTemp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootConstraintLayout");
                    mRootLayoutTemp = null;
                }
                TransitionManager.beginDelayedTransition(mRootLayoutTemp, getChipShowTransition());

                // Restores the header's room above the first row, the same value onViewCreated
                // uses when headers start on.
                recyclerView.setPadding(recyclerView.getPaddingLeft(), getHeaderHeight(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

                TextView mSuitChipTemp = suitsChip;

                if (mSuitChipTemp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("suitsChip");
                    mSuitChipTemp = null;
                }

                mSuitChipTemp.setVisibility(View.VISIBLE);

                if (getGameInfo().getCurrentSuit() == Suit.GOLDS) {
                    TextView times2Chip2 = this.times2Chip;
                    if (times2Chip2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                        times2Chip2 = null;
                    }
                    times2Chip2.setVisibility(View.VISIBLE);
                    TextView times3Chip2 = this.times3Chip;
                    if (times3Chip2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("times3Chip");
                        times3Chip2 = null;
                    }
                    times3Chip2.setVisibility(View.VISIBLE);
                }

                // Scrolling is only attempted with a LinearLayoutManager; any other layout manager
                // skips it.
                LinearLayoutManager linearLayoutManager = recyclerView.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) recyclerView.getLayoutManager() : null;

                // The list scrolls to 0 only when its first visible item is already 0, so a list
                // at the top stays at the top once the padding grows. A list scrolled further down
                // keeps its position.
                if (linearLayoutManager == null || linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                    return;
                }
                linearLayoutManager.scrollToPosition(0);
            }
        } else if (!shown && suitsChip.getVisibility() == View.VISIBLE) {
            ConstraintLayout mRootLayoutTemp = rootLayout;
            if (mRootLayoutTemp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootConstraintLayout");
                mRootLayoutTemp = null;
            }
            TransitionManager.beginDelayedTransition(mRootLayoutTemp, getChipHideTransition());

            // The top padding drops to 0 because no chips remain above the first row.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

            TextView chip = this.suitsChip;
            if (chip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("suitsChip");
                chip = null;
            }
            chip.setVisibility(View.GONE);
            TextView times2Chip2 = this.times2Chip;
            if (times2Chip2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                times2Chip2 = null;
            }
            times2Chip2.setVisibility(View.GONE);
            TextView times3Chip2 = this.times3Chip;
            if (times3Chip2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times3Chip");
                times3Chip2 = null;
            }
            times3Chip2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the drag helper around a DragCallback that holds this fragment. getTouchHelper hands
     * the helper out both for attaching and for startDrag.
     */
    private final class ItemTouchHelperProvider extends Lambda implements Function0 {

        ItemTouchHelperProvider() {
            super(0);
        }

        public final ItemTouchHelper invoke() {
            return new ItemTouchHelper(new DragCallback(CounterFragment.this));
        }
    }

    private final class GameInfoDialogProvider extends Lambda implements Function0 {

        GameInfoDialogProvider() {
            super(0);
        }

        public final GameInfoDialog invoke() {
            // Looks for a dialog already registered under the tag that openGameInfo uses, so a
            // dialog still held by the fragment manager, for example after the activity is
            // recreated, is reused. Otherwise a new one is made.
            Fragment fragment = CounterFragment.this.requireActivity().getSupportFragmentManager().findFragmentByTag("GameInfoDialog");

            return fragment instanceof GameInfoDialog ? (GameInfoDialog) fragment : new GameInfoDialog();
        }
    }

    /**
     * Static with one INSTANCE because it needs no fragment state. It supplies the AutoTransition
     * used to hide chips and to reveal the suit chip in finishRound.
     */
    private static final class SimpleTransition extends Lambda implements Function0 {
        public static final SimpleTransition INSTANCE = new SimpleTransition();

        SimpleTransition() {
            super(0);
        }

        public final AutoTransition invoke() {
            return new AutoTransition();
        }
    }

    /**
     * Sequential ordering runs ChangeBounds to completion before Fade starts, so nearby views move
     * aside before the chips fade in.
     */
    private static final class ChipTransitionSet extends Lambda implements Function0 {
        public static final ChipTransitionSet INSTANCE = new ChipTransitionSet();

        ChipTransitionSet() {
            super(0);
        }

        public final TransitionSet invoke() {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
            return transitionSet.addTransition(new ChangeBounds()).addTransition(new Fade());
        }
    }

    /**
     * Builds the confirmation dialog for the factor of 2. It is cancelable, so the back key
     * dismisses it without applying anything.
     */
    private final class Times2DialogProvider extends Lambda implements Function0 {

        Times2DialogProvider() {
            super(0);
        }

        /**
         * Confirming performs a long click on times2Chip, so the multiplier runs through
         * onTimes2LongClick rather than through a second copy of that logic.
         */
        private void onPositiveClick(CounterFragment this$0, DialogInterface dialog, int id) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            TextView textView = CounterFragment.getTimes2Chip(this$0);
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times2Chip");
                textView = null;
            }
            textView.performLongClick();
        }

        /**
         * Empty, because the dialog closes itself when a button is pressed and declining needs no
         * other work.
         */
        private void onNegativeClick(DialogInterface dialog, int id) {

        }

        public final AlertDialog invoke() {

            AlertDialog.Builder builder = new AlertDialog.Builder(CounterFragment.this.requireContext())
                    .setTitle(R.string.fragment_counter_multiplier_dialog_title_2)
                    .setMessage(R.string.fragment_counter_multiplier_dialog_text_2).setCancelable(true);

            CounterFragment fragment = CounterFragment.this;

            return builder.setPositiveButton(R.string.fragment_counter_multiplier_dialog_positive, (dialog, which) -> {
                onPositiveClick(fragment, dialog, which);
            }).setNegativeButton(R.string.fragment_counter_multiplier_dialog_negative, (dialog2, which) -> {
                onNegativeClick(dialog2, which);
            }).create();
        }
    }

    /**
     * Mirrors Times2DialogProvider for the factor of 3, with its own title and text, and confirms
     * through times3Chip.
     */
    private final class Times3DialogProvider extends Lambda implements Function0 {

        Times3DialogProvider() {
            super(0);
        }

        private void onPositiveClick(CounterFragment this$0, DialogInterface dialog, int id) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            TextView textView = CounterFragment.getTimes3Chip(this$0);

            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("times3Chip");
                textView = null;
            }
            textView.performLongClick();
        }

        private void onNegativeClick(DialogInterface dialog, int id) {

        }

        public final AlertDialog invoke() {
            AlertDialog.Builder builder = new AlertDialog.Builder(CounterFragment.this.requireContext()).setTitle(R.string.fragment_counter_multiplier_dialog_title_3).setMessage(R.string.fragment_counter_multiplier_dialog_text_3).setCancelable(true);

            CounterFragment fragment = CounterFragment.this;

            return builder.setPositiveButton(R.string.fragment_counter_multiplier_dialog_positive, (dialog, which) -> {
                onPositiveClick(fragment, dialog, which);
            }).setNegativeButton(R.string.fragment_counter_multiplier_dialog_negative, (dialog2, which) -> {
                onNegativeClick(dialog2, which);
            }).create();
        }
    }

    /**
     * Static and holding the fragment explicitly. invoke adapts the picker's Function1 call to
     * onSuitSelected and returns Unit.
     */
    private static final class SuitSelectionListener extends Lambda implements Function1 {
        final CounterFragment fragment;

        SuitSelectionListener(CounterFragment counterFragment) {
            super(1);
            this.fragment = counterFragment;
        }

        public final void onSuitSelected(Suit selectedSuit) {
            Intrinsics.checkNotNullParameter(selectedSuit, "selectedSuit");
            // The model is updated before the chip, so the visual update follows the newly stored
            // selection.
            CounterFragment.getModel(this.fragment).setSelectedSuit(selectedSuit);
            CounterFragment.applySuit(this.fragment, selectedSuit);
        }

        @Override
        public Object invoke(Object o) {
            onSuitSelected((Suit) o);
            return Unit.INSTANCE;
        }
    }


    /**
     * Needs the fragment's resources, so it is an inner class rather than a static singleton like
     * the transition providers.
     */
    private final class HeaderHeightProvider extends Lambda implements Function0 {

        HeaderHeightProvider() {
            super(0);
        }

        /**
         * The dimension is read in pixels as a float and truncated by the cast (56.7 becomes 56).
         * That int is the top padding used in onViewCreated and setSuitsHeaderShown.
         */
        public final Integer invoke() {
            return (int) CounterFragment.this.requireContext().getResources().getDimension(R.dimen.suit_counter_header_height);
        }
    }

    private final class SuitPopupProvider extends Lambda implements Function0 {

        SuitPopupProvider() {
            super(0);
        }

        /**
         * requireContext throws while the fragment is detached, so the picker must first be
         * requested while it is attached.
         */
        public final SuitPickerDialog invoke() {
            Context requireContext = CounterFragment.this.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");

            SuitSelectionListener listener = new SuitSelectionListener(CounterFragment.this);
            return new SuitPickerDialog(requireContext, listener);
        }
    }
}
