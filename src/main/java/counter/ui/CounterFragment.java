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
import androidx.recyclerview.widget.k_2;

import d1.b_2;
import d1.c_2;
import d1.d_2;
import d1.o_2;
import d1.q_2;

import g4.i_2;

import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.FlippableTextView;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit;

import ui.game.BaseFragment;

/**
 * Counter screen: a list of counters under a header that shows the round number, a round text, a
 * suit chip and two multiplier chips (x2 and x3). The multiplier chips are only ever made visible
 * while the current suit is Suit.GOLDS.
 */
public final class CounterFragment extends BaseFragment implements CounterView {
    private final g4.g_2 touchHelper$delegate;
    private final g4.g_2 gameInfoDialog$delegate;

    private TextView times2Chip;

    private TextView times3Chip;

    private final g4.g_2 chipShowTransition$delegate;

    private final g4.g_2 multiplier2Dialog$delegate;

    private final g4.g_2 multiplier3Dialog$delegate;

    private TextView headerTextView;
    private TextView suitsChip;
    private FlippableTextView flippableTextView;
    private ConstraintLayout rootLayout;

    private final g4.g_2 chipHideTransition$delegate;
    private RecyclerView recyclerView;

    private final g4.g_2 headerHeight$delegate;

    private final g4.g_2 suitPicker$delegate;

    public CounterFragment() {
        this.touchHelper$delegate = t5.y_2.e(new ItemTouchHelperProvider());
        this.gameInfoDialog$delegate = t5.y_2.e(new GameInfoDialogProvider());
        this.chipShowTransition$delegate = t5.y_2.e(ChipTransitionSet.INSTANCE);
        this.multiplier2Dialog$delegate = t5.y_2.e(new Times2DialogProvider());
        this.multiplier3Dialog$delegate = t5.y_2.e(new Times3DialogProvider());
        this.chipHideTransition$delegate = t5.y_2.e(SimpleTransition.INSTANCE);
        this.headerHeight$delegate = t5.y_2.e(new HeaderHeightProvider());
        this.suitPicker$delegate = i_2.a(g4.l_2.NONE, new SuitPopupProvider());
    }

    /**
     * Static accessors used by the nested dialog providers and the suit listener to reach this
     * fragment's model, chips and suit chip.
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
     * The tag "GameInfoDialog" must match the one GameInfoDialogProvider looks up. Otherwise an
     * existing dialog is not found and a second instance is created.
     */
    private final void openGameInfo(View view) {
        GameInfoDialog gameInfoDialog = this.getGameInfoDialog();
        gameInfoDialog.Y1(this.r1().I(), "GameInfoDialog");
    }

    /**
     * Relies on the adapter set in onViewCreated. The two positions are passed to it unchanged.
     */
    @Override
    public void e(int fromPosition, int toPosition) {
        RecyclerView.h_2 mAdapter = recyclerView.getAdapter();
        s4.k_2.b(mAdapter);
        mAdapter.t(fromPosition, toPosition);
    }

    private final void openSuitPicker(View view) {
        SuitPickerDialog dialog = this.getSuitPicker();

        dialog.show();
    }

    private final void showMultiplier2Dialog(View view) {
        androidx.appcompat.app.a_2 dialog = this.getMultiplier2Dialog();

        dialog.show();
    }

    /**
     * Applies x2 straight to the model and refreshes the list. The dialog's positive button also
     * lands here through performLongClick, so the multiplier logic exists only once. Returning
     * true marks the long click as consumed.
     */
    private static final boolean onTimes2LongClick(CounterFragment this$0, View view) {
        s4.k_2.d(this$0, "this$0");
        this$0.getGameInfo().applyMultiplier(2);
        RecyclerView.h_2 mAdapter = this$0.recyclerView.getAdapter();
        s4.k_2.b(mAdapter);
        mAdapter.q();

        return true;
    }

    private final void showMultiplier3Dialog(View view) {
        androidx.appcompat.app.a_2 dialog = this.getMultiplier3Dialog();

        dialog.show();
    }

    /**
     * Same as onTimes2LongClick, with a factor of 3. The x3 dialog's positive button reaches this
     * through performLongClick.
     */
    private static final boolean onTimes3LongClick(CounterFragment this$0, View view) {
        s4.k_2.d(this$0, "this$0");
        this$0.getGameInfo().applyMultiplier(3);
        RecyclerView.h_2 mAdapter = this$0.recyclerView.getAdapter();
        s4.k_2.b(mAdapter);
        mAdapter.q();

        return true;
    }

    private final k_2 getTouchHelper() {
        return (k_2) touchHelper$delegate.getValue();
    }


    private final GameInfoDialog getGameInfoDialog() {
        return (GameInfoDialog) gameInfoDialog$delegate.getValue();
    }

    private final q_2 getChipShowTransition() {
        return (q_2) chipShowTransition$delegate.getValue();
    }

    private final androidx.appcompat.app.a_2 getMultiplier2Dialog() {
        return (androidx.appcompat.app.a_2) multiplier2Dialog$delegate.getValue();
    }

    private final androidx.appcompat.app.a_2 getMultiplier3Dialog() {
        return (androidx.appcompat.app.a_2) multiplier3Dialog$delegate.getValue();
    }

    private final b_2 getChipHideTransition() {
        return (b_2) chipHideTransition$delegate.getValue();
    }

    private final int getHeaderHeight() {
        return ((Number) headerHeight$delegate.getValue()).intValue();
    }

    private final SuitPickerDialog getSuitPicker() {
        return (SuitPickerDialog) suitPicker$delegate.getValue();
    }

    /**
     * getCurrentRound() is 1-based, so round n reads rounds[n - 1]. Round 0, or a round past the
     * end of the list, shows the empty header. Within range, a score above 1 uses the plural text
     * and exactly 1 uses the singular text. A negative score is a bet and is shown negated (-3
     * shows 3). A score of 0 falls back to the empty header.
     */
    private final void updateHeaderText() {
        String str;
        TextView headerTextView = this.headerTextView;
        if (headerTextView== null) {
            s4.k_2.m("headerTextView");
            headerTextView = null;
        }
        if (getCurrentRound() > 0 && getCurrentRound() <= getRounds().size()) {
            int score = ((Number) getRounds().get(getCurrentRound() - 1)).intValue();
            if (score > 1) {
                str = X(R.string.fragment_counter_header_more, score);
            } else if (score == 1) {
                str = X(R.string.fragment_counter_header_one, score);
            } else if (score < 0) {
                str = X(R.string.fragment_counter_header_bet, (-score));
            } else {
                str = W(R.string.fragment_counter_header_empty);
            }
        } else {
            str = W(R.string.fragment_counter_header_empty);
        }

        headerTextView.setText(str);
    }

    private final void updateFlippableText() {
        TextView flippablePlaceholderTextView = this.flippableTextView;

        if (flippablePlaceholderTextView == null) {
            s4.k_2.m("flippableTextView");
            flippablePlaceholderTextView = null;
        }

        flippablePlaceholderTextView.setText(String.valueOf(getCurrentRound()));
    }

    /**
     * The x2 chip's visibility stands in for both chips, and both are always switched together. A
     * transition starts only when the visibility actually changes, so repeated calls with the same
     * flag do nothing.
     */
    private final void setMultiplierChipsVisible(boolean visible) {
        if (visible) {
            TextView mTimes2ChipTemp = this.times2Chip;
            if (mTimes2ChipTemp == null) {
                s4.k_2.m("times2Chip");
                mTimes2ChipTemp = null;
            }
            if (mTimes2ChipTemp.getVisibility() != View.VISIBLE) {
                ConstraintLayout mRootLayoutTemp = this.rootLayout;
                if (mRootLayoutTemp == null) {
                    s4.k_2.m("rootConstraintLayout");
                    mRootLayoutTemp = null;
                }

                o_2.b(mRootLayoutTemp, getChipShowTransition());

                TextView mTimes2ChipTemp2 = this.times2Chip;
                if (mTimes2ChipTemp2 == null) {
                    s4.k_2.m("times2Chip");
                    mTimes2ChipTemp2 = null;
                }
                mTimes2ChipTemp2.setVisibility(View.VISIBLE);
                TextView mTimes3ChipTemp = this.times3Chip;
                if (mTimes3ChipTemp == null) {
                    s4.k_2.m("times3Chip");
                    mTimes3ChipTemp = null;
                }
                mTimes3ChipTemp.setVisibility(View.VISIBLE);
            }
        }

        if (!visible) {
            TextView mTimes2ChipTemp = this.times2Chip;
            if (mTimes2ChipTemp == null) {
                s4.k_2.m("times2Chip");
                mTimes2ChipTemp = null;
            }
            if (mTimes2ChipTemp.getVisibility() == View.VISIBLE) {
                ConstraintLayout mRootLayoutTemp = this.rootLayout;
                if (mRootLayoutTemp == null) {
                    s4.k_2.m("rootConstraintLayout");
                    mRootLayoutTemp = null;
                }

                o_2.b(mRootLayoutTemp, getChipHideTransition());
                TextView textView = this.times2Chip;
                if (textView == null) {
                    s4.k_2.m("times2Chip");
                    textView = null;
                }
                textView.setVisibility(View.GONE);
                TextView times3Chip2 = this.times3Chip;
                if (times3Chip2 == null) {
                    s4.k_2.m("times3Chip");
                    times3Chip2 = null;
                }
                times3Chip2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the chip's icon and background tint from the suit. It then shows the multiplier chips
     * only for GOLDS and hides them for every other suit.
     */
    private final void updateSuitChip(Suit suit) {
        TextView mSuitChipTemp = this.suitsChip;
        if (mSuitChipTemp == null) {
            s4.k_2.m("suitsChip");
            mSuitChipTemp = null;
        }
        mSuitChipTemp.setCompoundDrawablesWithIntrinsicBounds(suit.getChipIconRes(), 0, 0, 0);
        TextView mSuitChipTemp2 = this.suitsChip;
        if (mSuitChipTemp2 == null) {
            s4.k_2.m("suitsChip");
            mSuitChipTemp2 = null;
        }

        mSuitChipTemp2.getBackground().setTint(androidx.core.content.a_2.d(this.s1(), suit.getChipColorRes()));

        setMultiplierChipsVisible(suit == Suit.GOLDS);
    }

    /**
     * Everything after super.finishRound() reads state as it stands once that call has returned:
     * the round number for the flip, the header text and the current suit.
     */
    @Override
    public void finishRound() {
        super.finishRound();

        RecyclerView.h_2 mAdapter = recyclerView.getAdapter();
        s4.k_2.b(mAdapter);
        mAdapter.q();
        FlippableTextView flippableTextViewTemp = this.flippableTextView;
        if (flippableTextViewTemp == null) {
            s4.k_2.m("flippableTextView");
            flippableTextViewTemp = null;
        }
        flippableTextViewTemp.startFlip(getCurrentRound());
        updateHeaderText();
        updateSuitChip(getGameInfo().getCurrentSuit());

        // When the game reaches its first round and suit headers are on, the suit chip is made
        // visible. setEditingEnabled keeps it GONE while the game is empty, so this is where it
        // first appears.
        if (getGameInfo().getNumberOfRounds2() == 1 && getGameInfo().getShouldShowSuitsHeader2()) {
            ConstraintLayout mRootLayoutTemp = this.rootLayout;
            if (mRootLayoutTemp == null) {
                s4.k_2.m("rootConstraintLayout");
                mRootLayoutTemp = null;
            }
            o_2.b(mRootLayoutTemp, getChipHideTransition());
            TextView mSuitChipTemp = this.suitsChip;
            if (mSuitChipTemp == null) {
                s4.k_2.m("suitsChip");
                mSuitChipTemp = null;
            }
            mSuitChipTemp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the round number, header, suit chip and chip visibility from the model. Editing
     * follows getShouldShowSuitsHeader2(), so if suit headers are off, every chip stays hidden.
     */
    @Override
    public void N0() {
        super.N0();
        updateFlippableText();
        updateHeaderText();
        updateSuitChip(getGameInfo().getCurrentSuit());
        setEditingEnabled(getGameInfo().getShouldShowSuitsHeader2());
    }

    /**
     * Hands the holder to the same touch helper that is attached to the list in onViewCreated.
     */
    @Override
    public void b(CounterViewHolder viewHolder) {
        s4.k_2.d(viewHolder, "viewHolder");
        getTouchHelper().H(viewHolder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        s4.k_2.d(view, "view");
        ViewGroup clRootLayout = (ConstraintLayout) view.findViewById(R.id.rootConstraintLayout);
        this.rootLayout = (ConstraintLayout) clRootLayout;
        View findViewById = view.findViewById(R.id.suitsChip);
        s4.k_2.c(findViewById, "view.findViewById(R.id.suitsChip)");
        this.suitsChip = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.times2Chip);
        s4.k_2.c(findViewById2, "view.findViewById(R.id.times2Chip)");
        this.times2Chip = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.times3Chip);
        s4.k_2.c(findViewById3, "view.findViewById(R.id.times3Chip)");
        this.times3Chip = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.flippableTextView);
        s4.k_2.c(findViewById4, "view.findViewById(R.id.flippableTextView)");
        this.flippableTextView = (FlippableTextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.headerTextView);
        s4.k_2.c(findViewById5, "view.findViewById(R.id.headerTextView)");
        this.headerTextView = (TextView) findViewById5;

        View findViewById6 = view.findViewById(R.id.recyclerView);
        s4.k_2.c(findViewById6, "view.findViewById<RecyclerView>(R.id.recyclerView)");
        this.recyclerView = (RecyclerView) findViewById6;
        recyclerView.setAdapter(new CounterAdapter(this));

        // The top padding reserves room for the header only when suit headers are shown, so the
        // first row does not sit under the chips. setEditingEnabled later switches the padding
        // between getHeaderHeight() and 0.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), (getGameInfo().getShouldShowSuitsHeader2() ? getHeaderHeight() : 0), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        ((ImageButton) view.findViewById(R.id.infoButton)).setOnClickListener(view2 -> openGameInfo(view2));
        suitsChip.setOnClickListener(view2 -> openSuitPicker(view2));
        times2Chip.setOnClickListener(view2 -> showMultiplier2Dialog(view2));
        times2Chip.setOnLongClickListener(view2 -> onTimes2LongClick(this, view2));
        times3Chip.setOnClickListener(view2 -> showMultiplier3Dialog(view2));
        times3Chip.setOnLongClickListener(view2 -> onTimes3LongClick(this, view2));
        getTouchHelper().m(recyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        s4.k_2.d(inflater, "inflater");

        View view = inflater.inflate(R.layout.fragment_counter, container, false);
        s4.k_2.c(view, "inflater.inflate(R.layou\u2026ounter, container, false)");

        return view;
    }

    /**
     * Unlike the other adapter calls in this class, this one tolerates a missing adapter and then
     * does nothing.
     */
    @Override
    public void updateUi() {
        RecyclerView.h_2 mAdapter = recyclerView.getAdapter();

        if (mAdapter != null) {
            mAdapter.q();
        }
    }

    /**
     * There are three cases. For an empty game, all chips are hidden at once with no transition,
     * and the padding is left as it is. If editing is enabled and the suit chip is GONE, the chip
     * is shown with a transition, the header padding is restored and the multiplier chips appear
     * only for GOLDS. If editing is disabled and the chip is visible, everything is hidden with a
     * transition and the top padding drops to 0. Calls that change nothing do no work.
     */
    @Override
    public void setEditingEnabled(boolean enabled) {
        RecyclerView mRecyclerViewTemp = null;
        if (getGameInfo().isGameEmpty()) {
            TextView textView = this.suitsChip;
            if (textView == null) {
                s4.k_2.m("suitsChip");
                textView = null;
            }
            textView.setVisibility(View.GONE);
            TextView times2Chip2 = this.times2Chip;
            if (times2Chip2 == null) {
                s4.k_2.m("times2Chip");
                times2Chip2 = null;
            }
            times2Chip2.setVisibility(View.GONE);
            TextView times3Chip2 = this.times3Chip;
            if (times3Chip2 == null) {
                s4.k_2.m("times3Chip");
                times3Chip2 = null;
            }
            times3Chip2.setVisibility(View.GONE);
        } else if (enabled) {
            TextView textView2 = this.suitsChip;
            if (textView2 == null) {
                s4.k_2.m("suitsChip");
                textView2 = null;
            }
            if (textView2.getVisibility() == View.GONE) {
                ConstraintLayout mRootLayoutTemp = this.rootLayout;
                if (mRootLayoutTemp == null) {
                    s4.k_2.m("rootConstraintLayout");
                    mRootLayoutTemp = null;
                }
                o_2.b(mRootLayoutTemp, getChipShowTransition());

                recyclerView.setPadding(recyclerView.getPaddingLeft(), getHeaderHeight(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

                TextView mSuitChipTemp = suitsChip;

                if (mSuitChipTemp == null) {
                    s4.k_2.m("suitsChip");
                    mSuitChipTemp = null;
                }

                mSuitChipTemp.setVisibility(View.VISIBLE);

                if (getGameInfo().getCurrentSuit() == Suit.GOLDS) {
                    TextView times2Chip2 = this.times2Chip;
                    if (times2Chip2 == null) {
                        s4.k_2.m("times2Chip");
                        times2Chip2 = null;
                    }
                    times2Chip2.setVisibility(View.VISIBLE);
                    TextView times3Chip2 = this.times3Chip;
                    if (times3Chip2 == null) {
                        s4.k_2.m("times3Chip");
                        times3Chip2 = null;
                    }
                    times3Chip2.setVisibility(View.VISIBLE);
                }

                // Only a LinearLayoutManager is handled. With any other layout manager, or none,
                // the method returns here after the chips are shown.
                LinearLayoutManager linearLayoutManager = recyclerView.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) recyclerView.getLayoutManager() : null;

                if (linearLayoutManager == null || linearLayoutManager.a2() != 0) {
                    return;
                }
                RecyclerView.p_2 mLayoutManagerTemp = recyclerView.getLayoutManager();
                s4.k_2.b(mLayoutManagerTemp);
                mLayoutManagerTemp.y1(0);
            }
        } else if (!enabled && suitsChip.getVisibility() == View.VISIBLE) {
            ConstraintLayout mRootLayoutTemp = rootLayout;
            if (mRootLayoutTemp == null) {
                s4.k_2.m("rootConstraintLayout");
                mRootLayoutTemp = null;
            }
            o_2.b(mRootLayoutTemp, getChipHideTransition());

            mRecyclerViewTemp = recyclerView;
            mRecyclerViewTemp.setPadding(mRecyclerViewTemp.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

            TextView chip = this.suitsChip;
            if (chip == null) {
                s4.k_2.m("suitsChip");
                chip = null;
            }
            chip.setVisibility(View.GONE);
            TextView times2Chip2 = this.times2Chip;
            if (times2Chip2 == null) {
                s4.k_2.m("times2Chip");
                times2Chip2 = null;
            }
            times2Chip2.setVisibility(View.GONE);
            TextView times3Chip2 = this.times3Chip;
            if (times3Chip2 == null) {
                s4.k_2.m("times3Chip");
                times3Chip2 = null;
            }
            times3Chip2.setVisibility(View.GONE);
        }
    }

    private final class ItemTouchHelperProvider extends s4.l_2 implements r4.a_2 {

        ItemTouchHelperProvider() {
            super(0);
        }

        public final k_2 b() {
            return new k_2(new DragCallback(CounterFragment.this));
        }
    }

    private final class GameInfoDialogProvider extends s4.l_2 implements r4.a_2 {

        GameInfoDialogProvider() {
            super(0);
        }

        /**
         * Reuses a GameInfoDialog already registered under the tag used in openGameInfo. It
         * creates a new one only when none is found or the fragment found under that tag is of
         * another type.
         */
        public final GameInfoDialog b() {
            Fragment fragment = CounterFragment.this.r1().I().h0("GameInfoDialog");

            return fragment instanceof GameInfoDialog ? (GameInfoDialog) fragment : new GameInfoDialog();
        }
    }

    private static final class SimpleTransition extends s4.l_2 implements r4.a_2 {
        public static final SimpleTransition INSTANCE = new SimpleTransition();

        SimpleTransition() {
            super(0);
        }

        public final b_2 b() {
            return new b_2();
        }
    }

    private static final class ChipTransitionSet extends s4.l_2 implements r4.a_2 {
        public static final ChipTransitionSet INSTANCE = new ChipTransitionSet();

        ChipTransitionSet() {
            super(0);
        }

        public final q_2 b() {
            q_2 transitionSet = new q_2();
            transitionSet.n0(1);
            return transitionSet.f0(new c_2()).f0(new d_2());
        }
    }

    private final class Times2DialogProvider extends s4.l_2 implements r4.a_2 {

        Times2DialogProvider() {
            super(0);
        }

        /**
         * Routes the positive button through the chip's long-click listener, so confirming the
         * dialog does exactly what a long press on x2 does.
         */
        private void e(CounterFragment this$0, DialogInterface dialog, int id) {
            s4.k_2.d(this$0, "this$0");
            TextView textView = CounterFragment.getTimes2Chip(this$0);
            if (textView == null) {
                s4.k_2.m("times2Chip");
                textView = null;
            }
            textView.performLongClick();
        }

        private void f(DialogInterface dialog, int id) {

        }

        public final androidx.appcompat.app.a_2 b() {

            androidx.appcompat.app.a_2.a_3 builder = new androidx.appcompat.app.a_2.a_3(CounterFragment.this.s1())
                    .n(R.string.fragment_counter_multiplier_dialog_title_2)
                    .h(R.string.fragment_counter_multiplier_dialog_text_2).d(true);

            CounterFragment fragment = CounterFragment.this;

            return builder.l(R.string.fragment_counter_multiplier_dialog_positive, (dialog, which) -> {
                e(fragment, dialog, which);
            }).j(R.string.fragment_counter_multiplier_dialog_negative, (dialog2, which) -> {
                f(dialog2, which);
            }).a();
        }
    }

    private final class Times3DialogProvider extends s4.l_2 implements r4.a_2 {

        Times3DialogProvider() {
            super(0);
        }

        /**
         * Same routing as the x2 dialog, through the x3 chip's long-click listener.
         */
        private void e(CounterFragment this$0, DialogInterface dialog, int id) {
            s4.k_2.d(this$0, "this$0");
            TextView textView = CounterFragment.getTimes3Chip(this$0);

            if (textView == null) {
                s4.k_2.m("times3Chip");
                textView = null;
            }
            textView.performLongClick();
        }

        private void f(DialogInterface dialog, int id) {

        }

        public final androidx.appcompat.app.a_2 b() {
            androidx.appcompat.app.a_2.a_3 builder = new androidx.appcompat.app.a_2.a_3(CounterFragment.this.s1()).n(R.string.fragment_counter_multiplier_dialog_title_3).h(R.string.fragment_counter_multiplier_dialog_text_3).d(true);

            CounterFragment fragment = CounterFragment.this;

            return builder.l(R.string.fragment_counter_multiplier_dialog_positive, (dialog, which) -> {
                e(fragment, dialog, which);
            }).j(R.string.fragment_counter_multiplier_dialog_negative, (dialog2, which) -> {
                f(dialog2, which);
            }).a();
        }
    }

    /**
     * Receives the suit picked in the SuitPickerDialog. The suit is stored in the model first and
     * then drawn on the suit chip. The chip update uses only the suit passed in, so the multiplier
     * chips follow the pick at once.
     */
    private static final class SuitSelectionListener extends s4.l_2 implements r4.l_2 {
        final CounterFragment fragment;

        SuitSelectionListener(CounterFragment counterFragment) {
            super(1);
            this.fragment = counterFragment;
        }

        public final void onSuitSelected(Suit selectedSuit) {
            s4.k_2.d(selectedSuit, "selectedSuit");
            CounterFragment.getModel(this.fragment).setSelectedSuit(selectedSuit);
            CounterFragment.applySuit(this.fragment, selectedSuit);
        }

        @Override
        public Object m(Object o) {
            onSuitSelected((Suit) o);
            return g4.v_2.a;
        }
    }


    private final class HeaderHeightProvider extends s4.l_2 implements r4.a_2 {

        HeaderHeightProvider() {
            super(0);
        }

        /**
         * The dimension is read in pixels as a float and truncated by the cast (56.7 becomes 56).
         * That int is the top padding used in onViewCreated and setEditingEnabled.
         */
        public final Integer b() {
            return (int) CounterFragment.this.s1().getResources().getDimension(R.dimen.suit_counter_header_height);
        }
    }

    private final class SuitPopupProvider extends s4.l_2 implements r4.a_2 {

        SuitPopupProvider() {
            super(0);
        }

        /**
         * The picker gets a listener bound to this fragment, so any suit chosen updates this
         * fragment's model and chips.
         */
        public final SuitPickerDialog b() {
            Context requireContext = CounterFragment.this.s1();
            s4.k_2.c(requireContext, "requireContext()");

            SuitSelectionListener listener = new SuitSelectionListener(CounterFragment.this);
            return new SuitPickerDialog(requireContext, listener);
        }
    }
}
