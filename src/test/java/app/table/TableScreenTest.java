/*
 * Robolectric tests that drive the real menu and main screen. startGame names three players and
 * opens round 1 in the table view, and the helpers type scores, finish rounds and press buttons in
 * the latest dialog. The tests check rows, colours, header totals and column widths, along with
 * corrections made through the number pad, suit picker and rename dialog. They also check that the
 * pad drops entries that are not an integer, and that the graph plots the cumulative totals;
 * results are read back through main.gameInfo.
 */
package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.game.GameRepository;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity;
import brileren.counter.wittie.pochacounter.mainScreen.common.CounterEditText;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.GraphView;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.PlayerRowView;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;

/** The table view and the graph, from a game started in the menu. */
@RunWith(RobolectricTestRunner.class)
public class TableScreenTest {
    /**
     * JUnit runs this after every test, so each test starts from the state ParseReset.reset leaves
     * behind.
     */
    @After
    public void resetParse() {
        com.parse.ParseReset.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by a click, such as showing a
        // dialog or updating the list, is done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names Ann, Bob and Cid in the menu, starts, switches to the table and opens round 1. */
    private static MainActivity startGame() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ViewGroup rows = menu.findViewById(R.id.playerLinealLayout);
        String[] names = {"Ann", "Bob", "Cid"};
        // n counts only the PlayerRowView children, so other views in the container are skipped; a
        // fourth player row would run past the names array.
        for (int i = 0, n = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof PlayerRowView) {
                ((TextView) rows.getChildAt(i).findViewById(R.id.playerRowNameTextView)).setText(names[n++]);
            }
        }
        menu.findViewById(R.id.startNewGameButton).performClick();
        // The intent the menu started is reused, so MainActivity is built with whatever extras the
        // menu put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
            shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        // Each menu switch is followed by idle so the view change has run before the next click.
        shadowOf(main).clickMenuItem(R.id.counterViewMenuItem);
        idle();
        shadowOf(main).clickMenuItem(R.id.tableViewMenuItem);
        idle();
        main.findViewById(R.id.addRoundFab).performClick();
        idle();
        return main;
    }

    private static LinearLayout row(MainActivity main, int position) {
        RecyclerView table = main.findViewById(R.id.recyclerView);
        // A row that is not laid out gives null; position 0 is round 1.
        return (LinearLayout) table.getLayoutManager().findViewByPosition(position);
    }

    /** The label is the row's first child (left to right), the players' cells follow. */
    private static CounterEditText cell(MainActivity main, int position, int player) {
        // So cell(main, 0, 1) is Bob's score in round 1, child 2 of the first row.
        return (CounterEditText) row(main, position).getChildAt(player + 1);
    }

    private static TextView header(MainActivity main, int player) {
        // The header has no label child, so its child index is the player index.
        return (TextView) ((ViewGroup) main.findViewById(R.id.headerLinearLayout)).getChildAt(player);
    }

    /** Types as the user does: the field has the focus (set by hand, Robolectric keeps none). */
    private static void type(MainActivity main, CounterEditText field, String text) {
        shadowOf(main).setCurrentFocus(field);
        field.setText(text);
        // Focus is removed afterwards so it does not stay on this field when the next cell is
        // typed.
        shadowOf(main).setCurrentFocus(null);
    }

    private static void playRound(MainActivity main, int... scores) {
        // The last row is the open round: after startGame there is one round, so the first call
        // types into row 0 and the second into row 1.
        int open = main.gameInfo.getNumberOfRounds() - 1;
        for (int i = 0; i < scores.length; i++) {
            type(main, cell(main, open, i), String.valueOf(scores[i]));
        }
        main.findViewById(R.id.addRoundFab).performClick();
        idle();
    }

    private static Dialog press(int... buttons) {
        // With no ids this only returns the latest dialog, which is how the tests get a dialog
        // they just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : buttons) {
            dialog.findViewById(id).performClick();
        }
        return dialog;
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs whatever the OK click queued before anything is asserted.
        idle();
    }

    private static String total(String name, int total) {
        // Matches the header text, so total("Ann", 8) is Ann's header after scoring 5 and 3.
        return name + "\n\n" + total;
    }

    @Test
    public void tableShowsRoundsAndTotalsAndCorrectsScoresSuitsAndNames() {
        MainActivity main = startGame();
        playRound(main, 5, -2, 0);
        playRound(main, 3, 4, -1);
        GameRepository game = main.gameInfo;

        // Two finished rounds plus the open round 3 make three rows.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("1.", ((TextView) row(main, 0).getChildAt(0)).getText().toString());
        int[] scores = {5, -2, 0};
        // Positive, negative and zero scores each get their own colour: 5, -2 and 0 in round 1.
        int[] colours = {R.color.colorTablePositive, R.color.colorTableNegative, R.color.colorTableNeuter};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(scores[i]), cell(main, 0, i).getText().toString());
            assertEquals(ContextCompat.getColor(main, colours[i]), cell(main, 0, i).getCurrentTextColor());
            // Finished rounds take no typing; they are corrected through the number pad below.
            assertFalse(cell(main, 0, i).isFocusable());
        }
        // Totals add both rounds: Ann 5+3=8, Bob -2+4=2, Cid 0-1=-1.
        assertEquals(total("Ann", 8), header(main, 0).getText().toString());
        assertEquals(total("Bob", 2), header(main, 1).getText().toString());
        assertEquals(total("Cid", -1), header(main, 2).getText().toString());

        // Column sizes: the screen width split into one unit per player and two for the label.
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // E.g. 1001 px gives a unit of 200 and a 401 px label, so the division's remainder goes to
        // the label and the row fills the width exactly.
        int unit = width / (3 + 2);
        assertEquals(unit, header(main, 0).getLayoutParams().width);
        assertEquals(width - 3 * unit, row(main, 2).getChildAt(0).getLayoutParams().width);
        assertEquals(width, row(main, 2).getLayoutParams().width);

        // The editable row of round 3 takes scores; with one missing the button finishes nothing.
        assertTrue(cell(main, 2, 0).isFocusable());
        assertEquals("", cell(main, 2, 0).getText().toString());
        type(main, cell(main, 2, 0), "2");
        // The typed score reaches the repository at once as Ann's start score, before the round is
        // finished.
        assertEquals(2, game.getPlayerAt(0).getStartScore());
        main.findViewById(R.id.addRoundFab).performClick();
        idle();
        // Bob and Cid still lack scores, so round 3 stays open and no round 4 is added.
        assertEquals(3, game.getNumberOfRounds());

        // A long press on a past score opens the number pad; the correction is stored.
        cell(main, 0, 1).performLongClick();
        idle();
        Dialog pad = press();
        assertEquals("-2", ((TextView) pad.findViewById(R.id.numberPadDisplay)).getText().toString());
        // The pad starts at -2; two deletes leave it empty, 7 gives 7 and the sign gives -7.
        ok(press(R.id.numberPadDeleteButton, R.id.numberPadDeleteButton, R.id.numberPadButton7, R.id.numberPadSignButton));
        assertEquals(-7, game.getRoundScore(game.getPlayerAt(1).getId(), 0));
        assertEquals("-7", cell(main, 0, 1).getText().toString());
        // Bob's total becomes -7 + 4 = -3.
        assertEquals(total("Bob", -3), header(main, 1).getText().toString());

        // The round label sets that round's suit: a tap on the open round, a long press on a past one.
        TextView openLabel = (TextView) row(main, 2).getChildAt(0);
        // Index 2 is the right-hand compound drawable, the label's suit icon.
        assertNotNull(openLabel.getCompoundDrawables()[2]);
        openLabel.performClick();
        idle();
        Dialog picker = press(R.id.dialogSuitGoldsImageView);
        ok(picker);
        row(main, 0).getChildAt(0).performLongClick();
        idle();
        ok(press(R.id.dialogSuitCupsImageView));
        // Suits are looked up by round number from 1, while rows count from 0: row 2 is round 3,
        // row 0 round 1.
        assertEquals(Suit.GOLDS, game.getSelectedSuit(3));
        assertEquals(Suit.CUPS, game.getSelectedSuit(1));
        // With the suits header off, the labels show no suit and open no picker.
        shadowOf(main).clickMenuItem(R.id.hideSuitsHeaderItem);
        idle();
        // The icon is gone, and the tap below leaves the earlier picker closed.
        assertNull(((TextView) row(main, 2).getChildAt(0)).getCompoundDrawables()[2]);
        row(main, 2).getChildAt(0).performClick();
        idle();
        assertFalse(picker.isShowing());

        // A long press on a header renames that player.
        header(main, 1).performLongClick();
        idle();
        Dialog rename = press();
        TextView name = rename.findViewById(R.id.dialogNameEditText);
        assertEquals("Bob", name.getText().toString());
        name.setText("Bea");
        ok(rename);
        assertEquals("Bea", game.getPlayerAt(1).getName());
        assertEquals(total("Bea", -3), header(main, 1).getText().toString());
    }

    @Test
    public void numberPadRefusesWhatIsNoScore() {
        MainActivity main = startGame();
        playRound(main, 5, -2, 0);
        CounterEditText annRound1 = cell(main, 0, 0);

        annRound1.performLongClick();
        idle();
        // The pad starts at 5; one delete leaves it empty, and OK with no number changes nothing.
        ok(press(R.id.numberPadDeleteButton));
        annRound1.performLongClick();
        idle();
        Dialog pad = press(R.id.numberPadDeleteButton, R.id.numberPadSignButton);
        // The sign on an empty pad gives a lone minus, which OK also ignores as no integer.
        assertEquals("-", ((TextView) pad.findViewById(R.id.numberPadDisplay)).getText().toString());
        ok(pad);
        annRound1.performLongClick();
        idle();
        // Ten nines after the 5 give 59999999999, past the Int range, so OK drops it.
        for (int i = 0; i < 10; i++) {
            press(R.id.numberPadButton9);
        }
        ok(pad);
        annRound1.performLongClick();
        idle();
        // 5 then 1 reads 51, but the negative button discards it.
        press(R.id.numberPadButton1);
        ((AlertDialog) pad).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // After all four attempts Ann's round 1 still holds 5.
        assertEquals(5, main.gameInfo.getRoundScore(main.gameInfo.getPlayerAt(0).getId(), 0));
        assertEquals("5", annRound1.getText().toString());
        assertEquals(total("Ann", 5), header(main, 0).getText().toString());
    }

    /** Records the players' points (thick stroke, by colour) and the texts a GraphView draws. */
    private static class Drawing extends Canvas {
        final Map<Integer, float[]> points = new HashMap<>();
        final List<String> texts = new ArrayList<>();
        final List<Float> textX = new ArrayList<>();

        Drawing(GraphView view) {
            // Creating a Drawing runs the view's whole draw pass into the recorder, so each new
            // Drawing shows the view's current state.
            view.draw(this);
        }

        @Override
        public void drawPoints(float[] pts, Paint paint) {
            // Other stroke widths are ignored; a later call of the same colour replaces the
            // earlier array, and the clone keeps the values if the caller reuses its array.
            if (paint.getStrokeWidth() == 15f) {
                points.put(paint.getColor(), pts.clone());
            }
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textX.add(x);
        }

        /** The x of label text on the X axis, i.e. right of the Y axis at plotLeft. */
        float xLabel(String text, float plotLeft) {
            for (int i = 0; i < texts.size(); i++) {
                // Y-axis labels stand left of plotLeft and can use the same digits, so only texts
                // to its right count.
                if (texts.get(i).equals(text) && textX.get(i) > plotLeft) {
                    return textX.get(i);
                }
            }
            throw new AssertionError("no X label " + text);
        }
    }

    @Test
    public void graphShowsCumulativeTotalsPerPlayerToggledByCheckboxes() {
        MainActivity main = startGame();
        View graphButton = main.findViewById(R.id.graphFab);
        // The graph button stays hidden until a round is finished.
        assertEquals(View.GONE, graphButton.getVisibility());
        playRound(main, 5, -2, 0);
        assertEquals(View.VISIBLE, graphButton.getVisibility());
        playRound(main, 3, 4, -1);
        // Bob's round 1 corrected from -2 to 6: his totals become 6, then 10.
        cell(main, 0, 1).performLongClick();
        idle();
        ok(press(R.id.numberPadDeleteButton, R.id.numberPadDeleteButton, R.id.numberPadButton6));

        graphButton.performClick();
        idle();
        Dialog graph = ShadowDialog.getLatestDialog();
        GraphView view = graph.findViewById(R.id.graphView);
        int[] colours = main.getResources().getIntArray(R.array.playersGraph);
        // Each list starts at 0 before round 1, so two rounds give three points and six
        // coordinates.
        int[][] totals = {{0, 5, 8}, {0, 6, 10}, {0, 0, -1}};
        Drawing drawing = new Drawing(view);
        float[] ann = drawing.points.get(colours[0]);
        float plotLeft = ann[0];
        // Ann's first two points differ by her 5 points of round 1; screen y grows downward, so
        // ann[1] - ann[3] over 5 is the pixels per point.
        float yStep = (ann[1] - ann[3]) / 5;
        for (int p = 0; p < 3; p++) {
            float[] xy = drawing.points.get(colours[p]);
            assertEquals(2 * totals[p].length, xy.length);
            for (int round = 0; round < totals[p].length; round++) {
                // Each point's height above the zero line is its total times yStep, within 1 px;
                // Cid's -1 lies one step below it.
                assertEquals(totals[p][round] * yStep, ann[1] - xy[2 * round + 1], 1f);
                if (round > 0) {
                    // The label of round n stands under the total after round n.
                    assertEquals(xy[2 * round], drawing.xLabel(String.valueOf(round), plotLeft), 0.5f);
                }
            }
        }

        ViewGroup boxes = graph.findViewById(R.id.namesContainerLinearLayout);
        assertEquals("Bob", ((TextView) boxes.getChildAt(1)).getText().toString());
        // A tap on Bob's box hides his line while Ann's stays; a second tap draws his three points
        // again.
        boxes.getChildAt(1).performClick();
        assertNull(new Drawing(view).points.get(colours[1]));
        assertNotNull(new Drawing(view).points.get(colours[0]));
        boxes.getChildAt(1).performClick();
        assertEquals(6, new Drawing(view).points.get(colours[1]).length);
    }
}
