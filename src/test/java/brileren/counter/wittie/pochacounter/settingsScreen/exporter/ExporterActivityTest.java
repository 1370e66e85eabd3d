/*
 * Checks the exporter screen end to end under Robolectric: each test reaches the exporter the way
 * a user does, by tapping its item in the settings toolbar menu, and then drives it through its
 * buttons. Export writes the saved games to a file under external storage, and import reads one
 * back through the document picker. The tests check the status text and toasts the activity shows,
 * and the games in the activity's own repository. Parse state is reset after each test, because
 * every test builds a fresh application.
 */
package brileren.counter.wittie.pochacounter.settingsScreen.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.game.GameRepository;
import app.game.GameState;
import app.game.OldGame;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.settingsScreen.SettingsActivity;
import kotlin.Pair;

/** The exporter, opened from the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class ExporterActivityTest {
    @After
    public void resetParse() {
        ParseReset.reset();
    }

    /** The settings menu is inflated only when a mail app takes mailto:, so one is registered. */
    private static ExporterActivity openFromSettings() {
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // The fake mail app needs both an activity entry and a filter for SENDTO with the mailto
        // scheme, or the lookup that decides whether to inflate the menu finds nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, filter);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs any work posted to the main looper during setup, so the toolbar menu is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) settings.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // The call returns false when no menu item has this id, so this assertion also fails when
        // the settings menu was not inflated.
        assertTrue(menu.performIdentifierAction(R.id.openExporterMenuItem, 0));
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ExporterActivity.class.getName(), started.getComponent().getClassName());
        // Building the exporter from the intent that settings started gives it the same extras as
        // a real launch.
        return Robolectric.buildActivity(ExporterActivity.class, started).setup().get();
    }

    /** Picks the file in the document picker the import button opens. */
    private static void importFile(ExporterActivity exporter, Uri file) {
        exporter.findViewById(R.id.exporterImportButton).performClick();
        // The button must start the picker for a result; the intent is passed back to
        // receiveResult so the result reaches the exporter's matching request.
        Intent picker = shadowOf(exporter).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(exporter).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        // Lets the import finish before callers read the status text or toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns each game into one line of date, round, starred flag and name=score pairs, so
     * assertEquals can compare two game lists by content and order.
     */
    private static List<String> describe(List<OldGame> games) {
        List<String> text = new ArrayList<>();
        for (OldGame game : games) {
            StringBuilder line = new StringBuilder(game.getDate() + " " + game.getGameData().getRound() + " " + game.isStarred());
            for (Pair<String, Integer> player : game.getGameData().getPlayers()) {
                line.append(" ").append(player.getFirst()).append("=").append(player.getSecond());
            }
            text.add(line.toString());
        }
        return text;
    }

    /**
     * The raw Pair array passed to GameState is an unchecked conversion.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void exportThenImportRoundTripsTheSavedGames() {
        ExporterActivity exporter = openFromSettings();
        // The games go into the repository the activity itself reads and writes, so export and
        // import both see them.
        GameRepository games = exporter.gameInfo;
        games.saveOldGame(new OldGame("01.02.2023 10:00", new GameState(3,
            new Pair[] {new Pair<>("Anna", 12), new Pair<>("Ben", -4), new Pair<>("Cleo", 20)}), true));
        games.saveOldGame(new OldGame("05.03.2023 18:30", new GameState(1,
            new Pair[] {new Pair<>("Dan", 0), new Pair<>("Eve", 8), new Pair<>("Finn", 5)}), false));
        // Snapshot taken in the repository's order; the final check needs the import to restore
        // both the content and this order.
        List<String> saved = describe(games.getOldGames());

        exporter.findViewById(R.id.exporterExportButton).performClick();
        TextView status = exporter.findViewById(R.id.exporterStatusTextView);
        assertEquals("Saved games written to /Bet Counter/Bet Counter.data", status.getText().toString());
        // The status shows the path relative to external storage, so the test resolves it against
        // that directory.
        File file = new File(Environment.getExternalStorageDirectory(), "Bet Counter/Bet Counter.data");
        assertTrue(file.isFile());

        // Emptying the repository first makes the import count exactly 2 and leaves no old copies
        // to match by accident.
        for (OldGame game : games.getOldGames()) {
            games.deleteOldGame(game);
        }
        importFile(exporter, Uri.fromFile(file));

        assertEquals("2 games imported", status.getText().toString());
        assertEquals(saved, describe(games.getOldGames()));
    }

    @Test
    public void unreadableFileIsRefusedWithoutAddingGames() throws Exception {
        ExporterActivity exporter = openFromSettings();
        File garbage = File.createTempFile("games", ".data");
        Files.write(garbage.toPath(), "these are not saved games".getBytes(StandardCharsets.UTF_8));

        importFile(exporter, Uri.fromFile(garbage));
        assertEquals("This file holds no games that can be read", ShadowToast.getTextOfLatestToast());

        // Clearing the toast keeps the next check from passing on the toast from the first import.
        ShadowToast.reset();
        // A file name that was never created in the temp directory gives the same refusal as a
        // file with bad content.
        importFile(exporter, Uri.fromFile(new File(garbage.getParent(), "missing.data")));
        assertEquals("This file holds no games that can be read", ShadowToast.getTextOfLatestToast());

        // Neither refused import added a game or wrote a status line.
        assertEquals(0, exporter.gameInfo.getOldGames().size());
        assertEquals("", ((TextView) exporter.findViewById(R.id.exporterStatusTextView)).getText().toString());
    }
}
