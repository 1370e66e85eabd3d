/*
 * Drives the saved-games screen under Robolectric and checks it through its real views. Each test
 * stores games through the screen's own repository before the activity is set up, then reads rows,
 * the title, the empty view and the scroll-up button. The open helper builds the activity and
 * idles the main looper. Because the list's diff finishes off the main thread, listWith polls
 * until the adapter reaches an expected row count. rowText flattens a row into one string so that
 * a whole row is checked in one comparison.
 */
package brileren.counter.wittie.pochacounter.gamesScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.game.GameRepository;
import app.game.GameState;
import app.game.OldGame;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.data.BrilerenDatabase;
import kotlin.Pair;

/** The saved games list. */
@RunWith(RobolectricTestRunner.class)
public class GamesListActivityTest {
    /**
     * Runs after every test, pass or fail, so each test's activity starts without the Parse state
     * a previous test left behind.
     */
    @After
    public void resetParse() {
        ParseReset.reset();
    }

    /**
     * The unchecked warning comes from creating the generic Pair array. Arguments alternate name
     * and score, so ("Anna", 12, "Ben", -4) gives two players. A trailing name without a score is
     * dropped by the integer division, and a value of the wrong type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static OldGame game(String date, int round, Object... namesAndScores) {
        Pair<String, Integer>[] players = new Pair[namesAndScores.length / 2];
        for (int i = 0; i < players.length; i++) {
            players[i] = new Pair<>((String) namesAndScores[2 * i], (Integer) namesAndScores[2 * i + 1]);
        }
        // Every game built here starts unstarred, and the round number goes into the GameState
        // unchanged.
        return new OldGame(date, new GameState(round, players), false);
    }

    /** Builds the screen, storing the games first through the repository the screen is given. */
    private static GamesListActivity open(OldGame... games) {
        // controller.get() returns the activity before setup() has run onCreate, so the saves
        // below happen before the list first loads.
        ActivityController<GamesListActivity> controller = Robolectric.buildActivity(GamesListActivity.class);
        for (OldGame game : games) {
            // Each game is saved through the same repository the screen reads, so the first load
            // already contains it. With no games, nothing is saved and the screen shows whatever
            // is already stored, which the first test relies on when it reopens the list.
            controller.get().gameInfo.saveOldGame(game);
        }
        GamesListActivity activity = controller.setup().get();
        // Runs the work posted during setup before the caller inspects views.
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 300 ms and runs every task due by then,
        // including delayed posts and frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The list's diff of a new list against the shown one runs on a background thread. */
    private static RecyclerView listWith(GamesListActivity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Runs at most 200 passes of a 10 ms sleep followed by an idle, which is about 2 s of wall
        // time. The sleep gives the background diff time to finish, and the idle delivers its
        // result on the main thread. The loop stops as soon as the count matches, and the
        // assertion after it reports a timeout as a count mismatch.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /** Taps the visible filter item of the action bar's menu. */
    private static void tapFilter(GamesListActivity activity, int visibleItem, int hiddenItem) {
        // The activity's action bar is an appcompat Toolbar found by its id, and its Menu holds
        // the two filter items.
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Checks that the pair is in the expected state before tapping: the item to tap is shown
        // and its counterpart is hidden.
        assertTrue(menu.findItem(visibleItem).isVisible());
        assertFalse(menu.findItem(hiddenItem).isVisible());
        // performIdentifierAction returns true only when the item's action was handled, so an
        // unhandled tap fails here.
        assertTrue(menu.performIdentifierAction(visibleItem, 0));
    }

    /** What a row shows: date | rounds | each player's name and score. */
    private static String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition has a holder only for rows that are laid out. Callers
        // therefore use it only after listWith or an idle.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder()
            .append(((TextView) row.findViewById(R.id.dateTextView)).getText()).append(" | ")
            .append(((TextView) row.findViewById(R.id.roundsTextView)).getText());
        LinearLayout players = row.findViewById(R.id.playerRowsLinearLayout);
        // Each player entry is a LinearLayout whose first child holds the name and whose second
        // holds the score, which gives a segment such as " | Dan 30".
        for (int i = 0; i < players.getChildCount(); i++) {
            LinearLayout player = (LinearLayout) players.getChildAt(i);
            text.append(" | ").append(((TextView) player.getChildAt(0)).getText())
                .append(" ").append(((TextView) player.getChildAt(1)).getText());
        }
        return text.toString();
    }

    @Test
    public void listShowsGamesNewestFirstAndStarsFiltersAndDeletes() throws InterruptedException {
        // The games are stored oldest first, so when the newer game appears in row 0 it shows that
        // the list does not simply keep insertion order.
        OldGame older = game("01.02.2023 10:00", 1, "Anna", 12, "Ben", -4, "Cleo", 20);
        OldGame newer = game("05.03.2023 18:30", 7, "Dan", 30, "Eve", 8, "Finn", 30);
        GamesListActivity activity = open(older, newer);
        GameRepository games = activity.gameInfo;

        RecyclerView list = listWith(activity, 2);
        assertEquals("Saved games", activity.getTitle().toString());
        // The space in the stored date becomes a line break on the row, and the round count is
        // pluralised: 7 gives "7 rounds" and 1 gives "1 round".
        assertEquals("05.03.2023\n18:30 | 7 rounds | Dan 30 | Eve 8 | Finn 30", rowText(list, 0));
        assertEquals("01.02.2023\n10:00 | 1 round | Anna 12 | Ben -4 | Cleo 20", rowText(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyViewLayout).getVisibility());

        // Star the older game, then star and unstar the newer one: only the older stays starred.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.starImageView).performClick();
        // Clicking the same star twice toggles it on and then off again, so the newer game ends
        // unstarred.
        View newerStar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.starImageView);
        newerStar.performClick();
        newerStar.performClick();
        // Reads back through the repository, which shows that the star taps were saved and not
        // just drawn.
        assertTrue(games.getOldGame(older.getId()).isStarred());
        assertFalse(games.getOldGame(newer.getId()).isStarred());

        tapFilter(activity, R.id.filterFavouritesMenuItem, R.id.filterNoneMenuItem);
        // Filtering leaves only the starred older game, and the title follows the filter.
        list = listWith(activity, 1);
        assertEquals("Starred games", activity.getTitle().toString());
        assertTrue(rowText(list, 0).startsWith("01.02.2023\n10:00"));

        // The filter is remembered by the next opening of the list.
        activity = open();
        list = listWith(activity, 1);
        assertEquals("Starred games", activity.getTitle().toString());

        // Delete asks first; cancelling keeps the game, confirming removes it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteImageView).performClick();
        // The delete icon only opens a confirmation, which is the latest AlertDialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Both games are still stored, including the unstarred one that the filter hides.
        assertEquals(2, games.getOldGames().size());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteImageView).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With its only starred game gone, the filtered list drops to zero rows. This brings up
        // the empty view with its filter-specific text.
        listWith(activity, 0);
        assertEquals(1, games.getOldGames().size());
        assertEquals(newer.getId(), games.getOldGames().get(0).getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyViewLayout).getVisibility());
        assertEquals("No starred games",
            ((TextView) activity.findViewById(R.id.emptyViewTextView)).getText().toString());

        // Clearing the filter brings back the remaining unstarred game and hides the empty view
        // again.
        tapFilter(activity, R.id.filterNoneMenuItem, R.id.filterFavouritesMenuItem);
        listWith(activity, 1);
        assertEquals("Saved games", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyViewLayout).getVisibility());
    }

    @Test
    public void scrollUpButtonShowsAwayFromTopAndScrollsBack() throws InterruptedException {
        // Twenty games make enough rows that scrolling to the last one leaves the top of the list.
        OldGame[] many = new OldGame[20];
        for (int i = 0; i < many.length; i++) {
            // %02d pads the day, so i = 0 gives "01.01.2023 12:00"; the round and player A's score
            // also follow i.
            many[i] = game(String.format("%02d.01.2023 12:00", i + 1), i + 1, "A", i, "B", 0, "C", 1);
        }
        GamesListActivity activity = open(many);
        RecyclerView list = listWith(activity, 20);
        View fab = activity.findViewById(R.id.scrollUpFab);
        // The button stays hidden while the list is at its top.
        assertEquals(View.GONE, fab.getVisibility());

        list.smoothScrollToPosition(19);
        // A smooth scroll runs over many frames, so the clock is advanced a full 5 s instead of
        // the short idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, fab.getVisibility());
        // After the button's scroll, row 0 is bound and is the first child on screen, which means
        // the list is back at the top.
        assertTrue(list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
    }

    @Test
    public void unreadableStoredGameShowsErrorAndEmptyListInsteadOfCrashing() {
        // Writes into the Room database under that name directly with raw SQL, bypassing the app's
        // own saving. As a result, the gameData column holds three raw bytes and not a saved game.
        BrilerenDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
            BrilerenDatabase.class, "brileren_counter_game_info").build();
        database.getOpenHelper().getWritableDatabase().execSQL(
            "INSERT INTO old_game (date, gameData, isStarred, id) VALUES (?, ?, ?, ?)",
            new Object[] {"01.02.2023 10:00", new byte[] {1, 2, 3}, 0, "broken"});
        // Closes this connection before the screen opens the database itself.
        database.close();

        // The failing read must be handled: the screen shows a toast and no rows, and the empty
        // view appears in place of a crash.
        GamesListActivity activity = open();

        assertEquals("The saved games could not be read.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyViewLayout).getVisibility());
    }
}
