/*
 * Exercises MenuActivity under Robolectric: player rows, the rules for starting, name suggestions,
 * resuming or clearing a started game, notification referrals, the rate dialog and the screen
 * buttons. Each test builds the activity through menu(), which injects the component's stores
 * before onCreate, so a test can seed gameInfo or change appInfo first, then calls setup() and
 * works on the views. The helpers rows, text and click find player rows, read labels, and click
 * then drain the main looper, so work the click posts has run before the test asserts. Stored
 * values outlive one activity within a test, so a second menu built later sees settings the first
 * one changed.
 */
package brileren.counter.wittie.pochacounter.menuScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game.GameState;
import app.game.Player;
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.cloudScreen.CloudGameActivity;
import brileren.counter.wittie.pochacounter.gamesScreen.GamesListActivity;
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.PlayerRowView;
import brileren.counter.wittie.pochacounter.settingsScreen.SettingsActivity;
import kotlin.Pair;

/** The menu screen, run as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Resets Parse after every test so that its state from one test does not carry into the next.
     */
    @After
    public void resetParse() {
        com.parse.ParseReset.reset();
    }

    /** The menu before onCreate, with the component's stores injected so a test can prepare them. */
    private static ActivityController<MenuActivity> menu(Intent intent) {
        // buildActivity only constructs the activity and its lifecycle runs later on setup(), so
        // the fields injected on the next line are ready before onCreate reads them.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, intent);
        BrilerenCounterApplication.Companion.getComponent().injectMenu(controller.get());
        return controller;
    }

    /**
     * Keeps only PlayerRowView children, in layout order, and skips any other child of the layout,
     * so index i is the i-th player row.
     */
    private static List<PlayerRowView> rows(MenuActivity activity) {
        ViewGroup layout = activity.findViewById(R.id.playerLinealLayout);
        List<PlayerRowView> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PlayerRowView) {
                rows.add((PlayerRowView) layout.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs what the click posted, such as activity starts, toasts and
     * dialogs, before the test asserts.
     */
    private static void click(MenuActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void namedRowsStartANewGameWithThePlayersInRowOrder() {
        MenuActivity activity = menu(null).setup().get();
        // An old game's leftovers must go once the new game starts.
        activity.gameInfo.savePlayers(Arrays.asList(new Player("Old", 0)));
        activity.gameInfo.addScoreEntry("old-id", 1, 7);

        // The menu starts with three rows, so two clicks give five and the new last row is
        // labelled Player 5. The first row has no remove button.
        click(activity, R.id.addPlayerButton);
        click(activity, R.id.addPlayerButton);
        List<PlayerRowView> rows = rows(activity);
        assertEquals(5, rows.size());
        assertEquals("Player 5", text(rows.get(4), R.id.playerRowLabelTextView));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.playerRowRemoveButton).getVisibility());

        // Removing the fourth row takes effect without idling the looper, and the last row is
        // relabelled from Player 5 to Player 4 so the labels stay consecutive.
        rows.get(3).findViewById(R.id.playerRowRemoveButton).performClick();
        rows = rows(activity);
        assertEquals(4, rows.size());
        assertEquals("Player 4", text(rows.get(3), R.id.playerRowLabelTextView));

        String[] names = {"Ana", "Bo", "Cy", "Di"};
        for (int i = 0; i < names.length; i++) {
            ((TextView) rows.get(i).findViewById(R.id.playerRowNameTextView)).setText(names[i]);
            // The title counts named rows against all rows and updates as each name is typed:
            // after Ana it reads 1 of 4, and after Di it reads 4 of 4.
            assertEquals("Players: " + (i + 1) + " of 4 named", text(activity.getWindow().getDecorView(), R.id.playersTitleTextView));
        }

        // With all four rows named, starting launches MainActivity, leaves the start button
        // unclickable and saves one Player per row.
        click(activity, R.id.startNewGameButton);

        assertEquals(MainActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.findViewById(R.id.startNewGameButton).isClickable());
        List<Player> players = activity.gameInfo.getPlayers();
        assertEquals(4, players.size());
        for (Player player : players) {
            // Each saved player's position indexes back into names, which shows that positions
            // follow row order: Ana at 0 through Di at 3.
            assertEquals(names[player.getPosition()], player.getName());
        }
        // A total of 0 for old-id shows that starting replaced the old players and also cleared
        // their score entries.
        assertEquals(0, activity.gameInfo.getTotalScore("old-id"));
    }

    @Test
    public void startIsRefusedWithAnEmptyNameOrTooFewRows() {
        MenuActivity activity = menu(null).setup().get();
        // A name made only of spaces counts as unnamed, so three rows with two real names read 2
        // of 3 named.
        List<PlayerRowView> rows = rows(activity);
        ((TextView) rows.get(0).findViewById(R.id.playerRowNameTextView)).setText("Ana");
        ((TextView) rows.get(1).findViewById(R.id.playerRowNameTextView)).setText("   ");
        ((TextView) rows.get(2).findViewById(R.id.playerRowNameTextView)).setText("Cy");
        assertEquals("Players: 2 of 3 named", text(activity.getWindow().getDecorView(), R.id.playersTitleTextView));

        // The start is refused with a toast. No activity is started and nothing is saved, so the
        // stored player count stays 0.
        click(activity, R.id.startNewGameButton);

        assertEquals("Give every player a name first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.gameInfo.getPlayersCount());
    }

    @Test
    public void nameFieldsSuggestSavedPlayersOnlyWhenTheSettingIsOn() {
        ActivityController<MenuActivity> controller = menu(null);
        // Two earlier games are saved before setup so that onCreate can build suggestions from
        // them. Bo appears in both games.
        @SuppressWarnings("unchecked")
        Pair<String, Integer>[] first = new Pair[]{new Pair<>("Ana", 10), new Pair<>("Bo", 20)};
        @SuppressWarnings("unchecked")
        Pair<String, Integer>[] second = new Pair[]{new Pair<>("Bo", 5), new Pair<>("Cy", 8)};
        controller.get().gameInfo.saveGame(new GameState(3, first));
        controller.get().gameInfo.saveGame(new GameState(2, second));
        MenuActivity activity = controller.setup().get();
        // The row added after setup gets the same suggestions as the three rows that onCreate
        // built.
        click(activity, R.id.addPlayerButton);

        for (PlayerRowView row : rows(activity)) {
            ListAdapter adapter = ((AutoCompleteTextView) row.findViewById(R.id.playerRowNameTextView)).getAdapter();
            List<Object> names = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                names.add(adapter.getItem(i));
            }
            // Names are deduplicated across games: Ana, Bo, Bo and Cy give three entries, not
            // four.
            assertEquals(3, names.size());
            assertTrue(names.containsAll(Arrays.asList("Ana", "Bo", "Cy")));
        }
        // Typing filters the saved names; the drop-down builds its rows through the adapter.
        AutoCompleteTextView field = rows(activity).get(3).findViewById(R.id.playerRowNameTextView);
        // Idling lets the filter finish. A lower-case b still leaves only Bo.
        field.setText("b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("Bo", field.getAdapter().getItem(0));
        field.showDropDown();
        assertTrue(field.isPopupShowing());

        // Turning the setting off is read by a menu built afterwards, and its name fields get no
        // adapter at all.
        activity.appInfo.setSuggestPlayerNames(false);
        MenuActivity off = menu(null).setup().get();
        click(off, R.id.addPlayerButton);
        for (PlayerRowView row : rows(off)) {
            assertNull(((AutoCompleteTextView) row.findViewById(R.id.playerRowNameTextView)).getAdapter());
        }
    }

    @Test
    public void startedGameResumesAndTheShortcutAsksBeforeClearing() {
        // A saved player with a score and one round make a started game, so a plain launch
        // forwards straight to MainActivity.
        ActivityController<MenuActivity> controller = menu(null);
        controller.get().gameInfo.savePlayers(Arrays.asList(new Player("Ana", 0)));
        controller.get().gameInfo.addScoreEntry("ana", 1, 12);
        controller.get().gameInfo.setNumberOfRounds(1);
        MenuActivity resumed = controller.setup().get();
        assertEquals(MainActivity.class.getName(),
            shadowOf(resumed).getNextStartedActivity().getComponent().getClassName());

        // The new-game shortcut action shows a dialog instead of forwarding, and nothing starts
        // until one of its buttons is pressed.
        MenuActivity keep = menu(new Intent("shortcut.action.new_game")).setup().get();
        assertNull(shadowOf(keep).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button keeps the game: MainActivity opens and Ana's 12 points are still
        // stored.
        assertEquals(MainActivity.class.getName(),
            shadowOf(keep).getNextStartedActivity().getComponent().getClassName());
        assertEquals(12, keep.gameInfo.getTotalScore("ana"));

        MenuActivity clear = menu(new Intent("shortcut.action.new_game")).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button clears scores, rounds and the started flag, and the menu stays open
        // without starting another screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(clear).getNextStartedActivity());
        assertEquals(0, clear.gameInfo.getTotalScore("ana"));
        assertEquals(0, clear.gameInfo.getNumberOfRounds());
        assertFalse(clear.gameInfo.hasStartedGame());
    }

    @Test
    public void notificationReferralOpensTheCloudViewerOnItsCode() {
        // The extras name the screen to open and the code it should show. The code is copied to
        // EXTRA_GAME_CODE as the same string, with its leading zero intact.
        Intent referral = new Intent()
            .putExtra("EXTRA_OPEN_SCREEN", "CloudGameActivity")
            .putExtra("EXTRA_CLOUD_GAME_NUMBER", "04217");
        MenuActivity activity = menu(referral).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudGameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_OPEN_FROM_NOTIFICATION", started.getAction());
        assertEquals("04217", started.getStringExtra("EXTRA_GAME_CODE"));
        // Back in the menu, its rows are there as on a plain start.
        assertEquals("Players: 0 of 3 named", text(activity.getWindow().getDecorView(), R.id.playersTitleTextView));
    }

    @Test
    public void rateDialogOpensTheStoreAndDontShowAgainHidesTheButton() {
        MenuActivity activity = menu(null).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rateStarButton).getVisibility());
        click(activity, R.id.rateStarButton);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.dialogCheckbox)).performClick();
        // Ticking the checkbox before pressing the positive button both opens this package's store
        // page and hides the rate button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(View.GONE, activity.findViewById(R.id.rateStarButton).getVisibility());
        // The choice is stored, so a menu built afterwards also starts with the button hidden.
        MenuActivity reopened = menu(null).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.rateStarButton).getVisibility());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndAreClickableAgainOnReturn() {
        ActivityController<MenuActivity> controller = menu(null).setup();
        MenuActivity activity = controller.get();
        // The two arrays are parallel: the button at index i must open the screen at the same
        // index.
        int[] buttons = {R.id.gamesListImageButton, R.id.settingsButton, R.id.cloudImageButton};
        Class<?>[] screens = {GamesListActivity.class, SettingsActivity.class, CloudGameActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertEquals(screens[i].getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(activity.findViewById(buttons[i]).isClickable());
        }

        // Going away and coming back through the lifecycle makes all three buttons clickable
        // again.
        controller.pause().stop().restart().start().resume();
        for (int button : buttons) {
            assertTrue(activity.findViewById(button).isClickable());
        }
    }
}
