/*
 * Exercises the game screen's counter view through the real UI. startFromMenu names three players
 * in MenuActivity and returns the Intent it fires. open builds MainActivity from that Intent and
 * idles, and startCounterGame switches once away from the default table view. A round is entered
 * by focusing each row's score field, setting its text and tapping the add-round button. Results
 * are read from the rows and from the GameRepository behind the screen. Dialogs are found through
 * ShadowDialog and answered with press. Opening the same Intent again reopens the same game, which
 * the tests use to check what survives a restart.
 */
package brileren.counter.wittie.pochacounter.mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.game.CardStore;
import app.game.GameRepository;
import app.game.GameState;
import app.table.TableFragment;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.PlayerRowView;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;
import counter.ui.CounterFragment;

/** The game screen's counter view, started from the menu as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CounterScreenTest {
    /**
     * Clears Parse's state after every test so that it does not carry into the next one.
     */
    @After
    public void resetParse() {
        com.parse.ParseReset.reset();
    }

    /** Names three players in the menu, taps start and opens the game screen it asks for. */
    private static Intent startFromMenu() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger, not a keypad
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ViewGroup rows = menu.findViewById(R.id.playerLinealLayout);
        String[] names = {"Ana", "Ben", "Cleo"};
        // i walks every child of the layout while n counts only the PlayerRowView rows, since the
        // layout also holds other views.
        for (int i = 0, n = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof PlayerRowView) {
                ((TextView) rows.getChildAt(i).findViewById(R.id.playerRowNameTextView)).setText(names[n++]);
            }
        }
        menu.findViewById(R.id.startNewGameButton).performClick();
        // Robolectric does not start the requested activity, so the recorded Intent is returned to
        // be built by hand.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static MainActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, as opening the screen would.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return game;
    }

    /** The last view opened is remembered; a fresh install opens the table, so switch once. */
    private static MainActivity startCounterGame() {
        MainActivity game = open(startFromMenu());
        // The switch is stored, so later opens of the screen start in the counter view.
        click(game, R.id.counterViewMenuItem);
        return game;
    }

    private static void idle() {
        // One second of virtual time lets dialogs, rows and layout passes posted by the last
        // action run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Menu menu(MainActivity game) {
        return ((Toolbar) game.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static void click(MainActivity game, int menuItem) {
        // Fails early when the item is hidden, for example the counter item while the counter view
        // is already shown.
        assertTrue(menu(game).findItem(menuItem).isVisible());
        // Goes through the menu's own dispatch, so the activity's menu handling runs as it would
        // for a tap.
        menu(game).performIdentifierAction(menuItem, 0);
        idle();
    }

    private static void tapAddRound(MainActivity game) {
        game.findViewById(R.id.addRoundFab).performClick();
        idle();
    }

    private static View row(MainActivity game, int position) {
        RecyclerView list = game.findViewById(R.id.recyclerView);
        // Only rows already laid out have a holder, so callers idle before asking for a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into a row's score field as the keyboard does once the field has the focus. */
    private static void type(MainActivity game, int position, String text) {
        // Each row has its own pointsEditText, found within that row.
        EditText field = row(game, position).findViewById(R.id.pointsEditText);
        field.requestFocus();
        // The activity's current focus is set to the field as well, so that the screen sees the
        // field as focused when it reads the focus.
        shadowOf(game).setCurrentFocus(field);
        field.setText(text);
    }

    private static void playRound(MainActivity game, String... inputs) {
        // Input i goes to row i, so the inputs follow the on-screen player order.
        for (int i = 0; i < inputs.length; i++) {
            type(game, i, inputs[i]);
        }
        tapAddRound(game);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** The first tap starts and saves the game; a round is entered and finished. */
    @Test
    public void playRoundsFromTheMenu() {
        MainActivity game = startCounterGame();
        GameRepository repository = game.getGameInfo();
        assertEquals(View.VISIBLE, game.findViewById(R.id.emptyTextView).getVisibility());
        // The first tap only starts the game: it saves an entry under the current game id and
        // opens round 1 with no scores.
        tapAddRound(game);
        String gameId = game.getAppInfo().getCurrentGameId();
        assertEquals(1, repository.getNumberOfRounds());
        assertEquals(gameId, repository.getOldGames().get(0).getId());
        assertEquals(View.GONE, game.findViewById(R.id.emptyTextView).getVisibility());
        // The flippable number shows the round, and the header shows the cards each player gets in
        // it.
        assertEquals("1", text(game.getWindow().getDecorView(), R.id.flippableTextView));
        assertEquals("1 card each", text(game.getWindow().getDecorView(), R.id.headerTextView));
        int[] numberColor = new int[1];
        // A Canvas subclass records the paint colour when the text "1" is drawn, so the number's
        // colour is checked without rendering pixels.
        game.findViewById(R.id.flippableTextView).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                numberColor[0] = text.equals("1") ? paint.getColor() : numberColor[0];
            }
        });
        assertEquals(game.getColor(R.color.flippableTextViewTextColor), numberColor[0]);

        // An input is missing: the button moves the focus on to the next input instead.
        type(game, 0, "2");
        // Two inputs are still empty, so no round is finished and the focus moves to row 1, the
        // next empty input.
        tapAddRound(game);
        assertEquals(1, repository.getNumberOfRounds());
        assertTrue(row(game, 1).findViewById(R.id.pointsEditText).isFocused());

        row(game, 1).findViewById(R.id.doublePointsPlusImageButton).performClick(); // empty: 0 + 5
        // The minus button then takes one off: 5 - 1 = 4.
        row(game, 1).findViewById(R.id.pointsMinusImageButton).performClick();
        assertEquals("4", text(row(game, 1), R.id.pointsEditText));
        type(game, 2, "-1");
        tapAddRound(game);

        assertEquals(2, repository.getNumberOfRounds());
        // Scores become the totals after the finished round, 2, 4 and -1, and the inputs are
        // cleared for the next round.
        assertEquals("2", text(row(game, 0), R.id.scoreTextView));
        assertEquals("4", text(row(game, 1), R.id.scoreTextView));
        assertEquals("-1", text(row(game, 2), R.id.scoreTextView));
        assertEquals("", text(row(game, 0), R.id.pointsEditText));
        assertEquals(1, repository.getOldGames().size());
        // The saved state has round 1 while getNumberOfRounds gives 2, because the second round is
        // the one in progress.
        GameState saved = repository.getOldGame(gameId).getGameData();
        assertEquals(1, saved.getRound());
        assertEquals("Ben", saved.getPlayers()[1].getFirst());
        assertEquals(4, (int) saved.getPlayers()[1].getSecond());
    }

    /** The round rules: complete rounds only, enforce-one-fail, the end after the last round. */
    @Test
    public void roundRulesAndEndOfGame() {
        // The settings screen stores the cards per player count; two rounds for three players.
        new CardStore(RuntimeEnvironment.getApplication()).saveCards(3, Arrays.asList(1, -2));
        MainActivity game = startCounterGame();
        // With this setting on, a round with no negative score is refused, as the first playRound
        // below shows.
        game.getAppInfo().setEnforceOneFail(true);
        tapAddRound(game);

        playRound(game, "1", "3", "0");
        // The refused round leaves the count at one and keeps the typed inputs for correction.
        assertEquals("At least one player must fail this round", ShadowToast.getTextOfLatestToast());
        assertEquals(1, game.getGameInfo().getNumberOfRounds());
        type(game, 2, ""); // clearing an input makes the round incomplete again
        tapAddRound(game);
        assertEquals(1, game.getGameInfo().getNumberOfRounds());
        assertTrue(row(game, 0).findViewById(R.id.pointsEditText).isFocused()); // wraps to the first
        type(game, 2, "-1");
        tapAddRound(game);
        // Round two is open, and its header marks it as the bet round.
        assertEquals(2, game.getGameInfo().getNumberOfRounds());
        assertEquals("Bet round: 2 cards each", text(game.getWindow().getDecorView(), R.id.headerTextView));
        // No end-of-game dialog appears yet, since one stored round remains.
        assertNull(ShadowDialog.getLatestDialog());

        playRound(game, "0", "-1", "2"); // totals: Ana 1, Ben 2, Cleo 1
        // Finishing the last stored round ends the game with a dialog that names the highest
        // total, Ben's 2.
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("Ben has won the game. Play another game with the same players?",
            text(end.getWindow().getDecorView(), android.R.id.message));
        // Accepting finishes this screen, starts a new MainActivity and resets every round and
        // score for the same players.
        press(end, DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(0, game.getGameInfo().getNumberOfRounds());
        assertEquals(0, game.getGameInfo().getTotalScore(game.getGameInfo().getPlayerAt(1).getId()));
    }

    /** A long press renames a player; dragging the handle moves the player down a place. */
    @Test
    public void renameAndReorderPlayers() {
        MainActivity game = startCounterGame();
        tapAddRound(game);
        // A long press on the name opens the rename dialog, filled with the current name.
        row(game, 0).findViewById(R.id.nameTextView).performLongClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText name = nameDialog.findViewById(R.id.dialogNameEditText);
        assertEquals("Ana", name.getText().toString());
        name.setText("Dora");
        // Confirming updates both the row and the stored player.
        press(nameDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Dora", text(row(game, 0), R.id.nameTextView));
        assertEquals("Dora", game.getGameInfo().getPlayerAt(0).getName());

        // A finger on the first row's handle, moved down over the second row, then lifted.
        RecyclerView list = game.findViewById(R.id.recyclerView);
        View handle = row(game, 0).findViewById(R.id.dragHandle);
        Rect at = new Rect();
        handle.getDrawingRect(at);
        // Converts the handle's rectangle into the list's coordinates, since the touches are
        // dispatched to the list.
        list.offsetDescendantRectToMyCoords(handle, at);
        float x = at.centerX();
        float y = at.centerY();
        float rowHeight = row(game, 0).getHeight();
        long down = SystemClock.uptimeMillis();
        // Every event shares one down time, which marks them as one gesture, and their event times
        // advance 20 ms per step.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) { // no idling while held: the drag scrolls each frame
            // Five moves of a third of a row each end 5/3 of a row below the start, past the
            // middle of the second row.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x,
                y + step * rowHeight / 3, 0));
        }
        // The finger is lifted one row below where it started.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + rowHeight, 0));
        idle();

        // The swap is saved in the repository as well as shown in the rows.
        assertEquals("Ben", game.getGameInfo().getPlayerAt(0).getName());
        assertEquals("Dora", game.getGameInfo().getPlayerAt(1).getName());
        assertEquals("Ben", text(row(game, 0), R.id.nameTextView));
        assertEquals("Dora", text(row(game, 1), R.id.nameTextView));
    }

    /** Golds chosen in the suit picker show on the chip; x2 multiplies after confirming. */
    @Test
    public void suitPickerAndMultipliers() {
        MainActivity game = startCounterGame();
        tapAddRound(game);
        TextView chip = game.findViewById(R.id.suitsChip);
        View times2 = game.findViewById(R.id.times2Chip);
        assertEquals(View.VISIBLE, chip.getVisibility());
        // The multiplier chips stay hidden until a suit is chosen.
        assertEquals(View.GONE, times2.getVisibility());

        chip.performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The confirm button is disabled until a suit is tapped.
        assertFalse(((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        picker.findViewById(R.id.dialogSuitGoldsImageView).performClick();
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Suit.GOLDS, game.getGameInfo().getCurrentSuit());
        // The chip's left compound drawable becomes the chosen suit's icon.
        assertEquals(R.drawable.icon_suit_golds, shadowOf(chip.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(View.VISIBLE, times2.getVisibility());
        // Golds brings up both multiplier chips.
        assertEquals(View.VISIBLE, game.findViewById(R.id.times3Chip).getVisibility());

        type(game, 0, "1");
        type(game, 1, "3");
        type(game, 2, "-2");
        // The x2 chip asks first, and cancelling leaves the typed inputs as they were.
        times2.performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("3", text(row(game, 1), R.id.pointsEditText));
        times2.performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming doubles the inputs: 3 becomes 6 and -2 becomes -4. Player 0's 1 shows up
        // doubled as a start score of 2.
        assertEquals("6", text(row(game, 1), R.id.pointsEditText));
        assertEquals("-4", text(row(game, 2), R.id.pointsEditText));
        assertEquals(2, game.getGameInfo().getPlayerAt(0).getStartScore());

        chip.performClick();
        idle();
        // Choosing cups removes the multiplier chips again.
        picker.findViewById(R.id.dialogSuitCupsImageView).performClick();
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Suit.CUPS, game.getGameInfo().getCurrentSuit());
        assertEquals(View.GONE, times2.getVisibility());
    }

    /** The info dialog lists the cards of every round and marks the current one. */
    @Test
    public void gameInfoMarksTheCurrentRound() {
        MainActivity game = startCounterGame();
        tapAddRound(game);
        playRound(game, "1", "0", "-1");
        // The info button shows a DialogFragment tagged "GameInfoDialog", found below through the
        // fragment manager.
        game.findViewById(R.id.infoButton).performClick();
        idle();
        Fragment info = game.getSupportFragmentManager().findFragmentByTag("GameInfoDialog");
        View dialog = ((DialogFragment) info).requireDialog().getWindow().getDecorView();
        assertEquals("Game of 3 players", text(dialog, R.id.titleTextView));
        // After one finished round, round 2 is the open one.
        assertEquals("Round 2 of 20", text(dialog, R.id.infoTextView));
        RecyclerView rounds = dialog.findViewById(R.id.recyclerView);
        // The dialog lists one row per round, twenty in all.
        assertEquals(20, rounds.getAdapter().getItemCount());
        View first = rounds.findViewHolderForAdapterPosition(0).itemView;
        View current = rounds.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Round 1: 1 card", ((TextView) first).getText().toString());
        assertEquals("Round 2: 1 card", ((TextView) current).getText().toString());
        // Only the current round's row gets a background.
        assertNull(first.getBackground());
        assertNotNull(current.getBackground());
        dialog.findViewById(R.id.closeButton).performClick();
        idle();
        // Closing removes the fragment instead of just hiding it.
        assertNull(game.getSupportFragmentManager().findFragmentByTag("GameInfoDialog"));
    }

    /** The chosen view survives a restart; the suits header; the two hint dialogs. */
    @Test
    public void viewSwitchSuitsHeaderAndHints() {
        Intent intent = startFromMenu();
        MainActivity game = open(intent);
        // A fresh install opens the table view.
        assertTrue(game.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TableFragment);
        click(game, R.id.counterViewMenuItem);
        // Reopening with the same Intent restores the counter view chosen before, and the counter
        // menu item is then hidden.
        game = open(intent);
        assertTrue(game.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CounterFragment);
        assertFalse(menu(game).findItem(R.id.counterViewMenuItem).isVisible());

        tapAddRound(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.suitsChip).getVisibility());
        click(game, R.id.hideSuitsHeaderItem);
        assertEquals(View.GONE, game.findViewById(R.id.suitsChip).getVisibility());
        // A suit is set directly in the repository while the header is hidden. After the reopen,
        // the multiplier chips stay gone until the header is shown.
        game.getGameInfo().setSelectedSuit(Suit.GOLDS); // no multipliers while the header is hidden
        game = open(intent);
        assertEquals(View.GONE, game.findViewById(R.id.suitsChip).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.times2Chip).getVisibility());
        click(game, R.id.showSuitsHeaderItem);
        assertEquals(View.VISIBLE, game.findViewById(R.id.suitsChip).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.times2Chip).getVisibility());

        // For each hint item, ticking the checkbox before confirming removes that item from this
        // menu. After the reopen into the table view, the items exist but are hidden.
        for (int item : new int[] {R.id.infoChangeNameItem, R.id.infoChangeValueItem}) {
            click(game, item);
            Dialog hint = ShadowDialog.getLatestDialog();
            hint.findViewById(R.id.dialogCheckbox).performClick();
            press(hint, DialogInterface.BUTTON_POSITIVE);
            assertNull(menu(game).findItem(item));
        }
        click(game, R.id.tableViewMenuItem);
        game = open(intent);
        assertTrue(game.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TableFragment);
        assertFalse(menu(game).findItem(R.id.infoChangeNameItem).isVisible());
        assertFalse(menu(game).findItem(R.id.infoChangeValueItem).isVisible());
    }

    /** A new game keeps the players and clears the rest; leaving asks only with rounds. */
    @Test
    public void newGameAndLeave() {
        // The Intent is kept so that the last part of the test can reopen the same players.
        Intent intent = startFromMenu();
        MainActivity game = open(intent);
        click(game, R.id.counterViewMenuItem);
        tapAddRound(game);
        game.findViewById(R.id.suitsChip).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.dialogSuitGoldsImageView).performClick();
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // New game asks first. Confirming finishes the screen and clears the rounds while keeping
        // the players.
        click(game, R.id.newGameMenuItem);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        GameRepository repository = game.getGameInfo();
        assertEquals(0, repository.getNumberOfRounds());
        // The current game id is cleared, while the finished game stays among the saved games.
        assertEquals("", game.getAppInfo().getCurrentGameId());
        // The suit chosen for round 1 is cleared along with the rounds.
        assertEquals(Suit.UNKNOWN, repository.getSelectedSuit(1)); // the old game's suits go too
        assertEquals("Ana", repository.getPlayerAt(0).getName());
        assertEquals(1, repository.getOldGames().size());

        // The started screen opens with no rounds, so the empty text shows.
        game = open(shadowOf(game).getNextStartedActivity());
        assertEquals(View.VISIBLE, game.findViewById(R.id.emptyTextView).getVisibility());
        click(game, R.id.goToMainMenuMenuItem); // no rounds: leaves at once
        assertTrue(game.isFinishing());
        // Leaving without rounds keeps the three players.
        assertEquals(3, repository.getPlayersCount());

        game = open(intent);
        tapAddRound(game);
        playRound(game, "1", "0", "-1");
        // Back with rounds asks first, and the screen stays open until the dialog is answered.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // Confirming the leave after rounds clears the players, the rounds and the current game
        // id.
        assertEquals(0, repository.getPlayersCount());
        assertEquals(0, repository.getNumberOfRounds());
        assertEquals("", game.getAppInfo().getCurrentGameId());
    }
}
