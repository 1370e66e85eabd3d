/*
 * Exercises SettingsActivity under Robolectric: theme cycling and its night mode, the three check
 * boxes and their effect on the menu and game, card rows edited per player count, and the options
 * menu. Tests seed and read the same stores the activities use by building CardStore,
 * GameRepository and Settings on the test application. They then open MenuActivity or MainActivity
 * to see the stored values obeyed. The helpers click a view by its string, lay out the card list
 * so one row can be reached, and idle the main looper after actions that post work.
 */
package brileren.counter.wittie.pochacounter.settingsScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.game.CardStore;
import app.game.GameRepository;
import app.game.Player;
import app.game.Settings;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;
import brileren.counter.wittie.pochacounter.settingsScreen.exporter.ExporterActivity;

/** The settings screen, its card rows and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The test application. Stores built on it read and write the same data the activities see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    /**
     * Activities that earlier tests in this JVM left open stay registered with AppCompat, which
     * would recreate them (in their old looper's state) on a night-mode change: forget them.
     */
    @Before
    public void forgetActivitiesOfEarlierTests() throws Exception {
        // The registry is a private static field, so it is reached through reflection and read
        // with a null instance.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view whose content description (or, for buttons, text) is that string. */
    private static void click(Activity activity, int stringId) {
        ArrayList<View> found = new ArrayList<>();
        // Searching both content descriptions and text lets image buttons and text buttons be
        // found by the same string resource.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId),
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is clicked. If nothing matches, get(0) throws
        // IndexOutOfBoundsException and the test fails here.
        found.get(0).performClick();
        idle();
    }

    /** Lays out the card list with the row at position in view and returns that row. */
    private static View row(SettingsActivity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.settingsRecyclerView);
        // Scrolling first brings the position into the laid-out range. The explicit 480 by 800
        // measure and layout then bind its view holder, which findViewHolderForAdapterPosition
        // would otherwise return as null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the work posted during startup finish before the test reads any views.
        idle();
        return settings;
    }

    private MainActivity openGameOfThree() {
        // Three players at positions 0 to 2 and the last-opened value CounterFragment are stored
        // before MainActivity starts, so its setup reads them.
        new GameRepository(app).savePlayers(Arrays.asList(new Player("Ann", 0), new Player("Bob", 1), new Player("Cid", 2)));
        new Settings(app).setLastOpenedString("CounterFragment");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return game;
    }

    private static String themeText(ActivityController<SettingsActivity> settings) {
        return ((TextView) settings.get().findViewById(R.id.themeTextView)).getText().toString();
    }

    @Test
    public void themeButtonsCycleThemesAndApplyNightModeNowAndAtNextStart() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The order traced by these clicks is Follow the system, Dark when saving battery, Always
        // light, then Always dark. Each step sets AppCompat's default night mode at once.
        assertEquals("Follow the system", themeText(settings));

        click(settings.get(), R.string.settings_next_theme);
        assertEquals("Dark when saving battery", themeText(settings));
        assertEquals(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, AppCompatDelegate.getDefaultNightMode());
        TextView theme = settings.get().findViewById(R.id.themeTextView);
        // The theme label's left compound drawable is identified by the resource it was created
        // from.
        assertEquals(R.drawable.anim_settings_battery_modus, shadowOf(theme.getCompoundDrawables()[0]).getCreatedFromResId());

        click(settings.get(), R.string.settings_next_theme);
        assertEquals("Always light", themeText(settings));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        click(settings.get(), R.string.settings_next_theme);
        // The screen is recreated in night mode and shows the stored theme again.
        assertEquals("Always dark", themeText(settings));
        // The recreated screen's configuration carries the night bit, which is read by masking
        // uiMode with UI_MODE_NIGHT_MASK.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
            settings.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // The next start applies the stored theme again (Parse ignores the second initialise).
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Forcing FOLLOW_SYSTEM first shows that MODE_NIGHT_YES afterwards came from storage and
        // not from the earlier click.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void themeOrderWrapsAroundBothWays() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Previous from the first theme wraps to Always dark, and next from Always dark wraps back
        // to Follow the system, each with its matching night mode.
        click(settings.get(), R.string.settings_previous_theme);
        assertEquals("Always dark", themeText(settings));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        click(settings.get(), R.string.settings_next_theme);
        assertEquals("Follow the system", themeText(settings));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void checkBoxesStartFromSettingsSaveAndAreObeyedByMenuAndGame() {
        SettingsActivity settings = openSettings();
        CheckBox enforce = settings.findViewById(R.id.enforceFailCheckBox);
        CheckBox cloud = settings.findViewById(R.id.displayNearFieldCheckBox);
        CheckBox names = settings.findViewById(R.id.saveNamesCheckBox);
        // The defaults are: enforce one fail off, cloud button shown, names suggested.
        assertFalse(enforce.isChecked());
        assertTrue(cloud.isChecked());
        assertTrue(names.isChecked());

        enforce.performClick();
        cloud.performClick();
        names.performClick();
        // Each click is stored at once: a fresh Settings instance reads the flipped values while
        // the screen is still open.
        Settings stored = new Settings(app);
        assertTrue(stored.getEnforceOneFail());
        assertFalse(stored.getDisplayCloudSyncMenuButton());
        assertFalse(stored.getSuggestPlayerNames());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.cloudImageButton).getVisibility());
        // findViewById returns the first player row's name field, which has no adapter while
        // suggestions are off. The cloud button is gone.
        assertNull(((AutoCompleteTextView) menu.findViewById(R.id.playerRowNameTextView)).getAdapter());

        MainActivity game = openGameOfThree();
        View addRound = game.findViewById(R.id.addRoundFab);
        // After one addRound and raising all three players' points, the next addRound is refused
        // with the enforce-one-fail error and only one round stays stored.
        addRound.performClick();
        idle();
        RecyclerView rows = game.findViewById(R.id.recyclerView);
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).findViewById(R.id.pointsPlusImageButton).performClick();
        }
        addRound.performClick();
        idle();
        assertEquals(game.getString(R.string.error_enforce_one_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new GameRepository(app).getNumberOfRounds());
    }

    @Test
    public void cardRowsEditSaveAtOnceAndTheGameUsesThem() {
        CardStore cards = new CardStore(app);
        SettingsActivity settings = openSettings();
        RecyclerView list = settings.findViewById(R.id.settingsRecyclerView);
        // The header shows the player count, 3. The list has one row per card plus a footer row,
        // hence size + 1.
        assertEquals("3", ((TextView) settings.findViewById(R.id.numberPickerTextView)).getText().toString());
        assertEquals(cards.getCards(3).size() + 1, list.getAdapter().getItemCount());

        // Plus raises the first row, copy inserts a duplicate after it, delete removes the third
        // row and minus lowers the second. Together these give the leading 2, 1, 1, 2, 3.
        row(settings, 0).findViewById(R.id.numberPickerPlusImageButton).performClick();
        assertEquals("2", text(row(settings, 0), R.id.numberPickerTextView));
        row(settings, 0).findViewById(R.id.addCopyImageButton).performClick();
        row(settings, 2).findViewById(R.id.deleteImageButton).performClick();
        row(settings, 1).findViewById(R.id.numberPickerMinusImageButton).performClick();
        // The footer is the last adapter position. Each bet-round add pushes it down by one, so
        // the second add and the remove are found at footer + 1 and footer + 2.
        int footer = list.getAdapter().getItemCount() - 1;
        row(settings, footer).findViewById(R.id.addNewBetRoundButton).performClick();
        row(settings, footer + 1).findViewById(R.id.addNewBetRoundButton).performClick();
        row(settings, footer + 2).findViewById(R.id.removeBetRoundButton).performClick();
        List<Integer> edited = cards.getCards(3);
        // Copy and delete cancel out, two bet rounds are added and one is removed, so the list
        // grows by one to 21. Bet rounds are stored as negatives, and the last one, -4, shows as
        // Bet 4.
        assertEquals(Arrays.asList(2, 1, 1, 2, 3), edited.subList(0, 5));
        assertEquals(Arrays.asList(-3, -4), edited.subList(edited.size() - 2, edited.size()));
        assertEquals(21, edited.size());
        assertEquals("Bet 4", text(row(settings, 20), R.id.numberPickerTextView));

        // More players switches to the cards for four. Fewer players returns to three, where row 0
        // still shows the edited 2, so edits are kept per player count.
        click(settings, R.string.settings_more_players);
        assertEquals("4", ((TextView) settings.findViewById(R.id.numberPickerTextView)).getText().toString());
        assertEquals(cards.getCards(4).size() + 1, list.getAdapter().getItemCount());
        assertEquals("1", text(row(settings, 3), R.id.numberPickerTextView));
        click(settings, R.string.settings_fewer_players);
        assertEquals("2", text(row(settings, 0), R.id.numberPickerTextView));

        MainActivity game = openGameOfThree();
        game.findViewById(R.id.infoButton).performClick();
        idle();
        // The game of three reads the edited list, and its info dialog shows all 21 cards.
        assertEquals(21, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Reset asks first, then writes the defaults.
        click(settings, R.string.settings_reset_to_default);
        // Until the dialog is confirmed, the 21 edited cards stay stored. Confirming writes the 20
        // defaults, and the first row shows 1 again.
        assertEquals(21, cards.getCards(3).size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(20, cards.getCards(3).size());
        assertEquals("1", text(row(settings, 0), R.id.numberPickerTextView));
    }

    @Test
    public void removingRowsBelowThePlayerCountIsRefused() {
        // Three cards for three players leave no row to spare, and the footer sits at position 3.
        new CardStore(app).saveCards(3, Arrays.asList(1, 2, -1));
        SettingsActivity settings = openSettings();
        // Removing a row would leave fewer cards than players, so the footer's remove is refused
        // with a toast.
        row(settings, 3).findViewById(R.id.removeBetRoundButton).performClick();
        assertEquals(settings.getString(R.string.error_settings_delete_too_many_rows), ShadowToast.getTextOfLatestToast());
        // Clearing the toast shadow makes the next assertion see the toast from the delete, not
        // the earlier one.
        ShadowToast.reset();
        row(settings, 0).findViewById(R.id.deleteImageButton).performClick();
        assertEquals(settings.getString(R.string.error_settings_delete_too_many_rows), ShadowToast.getTextOfLatestToast());
        // Neither refusal changed the store or the list: three cards plus the footer.
        assertEquals(Arrays.asList(1, 2, -1), new CardStore(app).getCards(3));
        assertEquals(4, ((RecyclerView) settings.findViewById(R.id.settingsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void menuOpensTheExporterAndMailsTheAuthor() {
        SettingsActivity settings = openSettings();
        Menu menu = new RoboMenu(settings);
        settings.onCreateOptionsMenu(menu);
        // While no app can take a mailto SENDTO intent, creating the menu adds no items.
        assertEquals(0, menu.size());

        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // The filter matches what the mail intent needs: SENDTO, the default category and the
        // mailto scheme. Registering it under a new component lets the second onCreateOptionsMenu
        // add the exporter and mail items.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        settings.onCreateOptionsMenu(menu);

        assertTrue(settings.onOptionsItemSelected(menu.findItem(R.id.openExporterMenuItem)));
        assertEquals(ExporterActivity.class.getName(),
            shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The mail item shows a dialog first, and only its positive button sends the mail intent.
        assertTrue(settings.onOptionsItemSelected(menu.findItem(R.id.sendMailToAuthorMenuItem)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent resolves to the registered component. Its mailto URI carries the
        // address, with the @ percent-encoded, followed by a subject.
        assertEquals(mailApp, mail.resolveActivity(app.getPackageManager()));
        assertTrue(mail.getData().toString().startsWith("mailto:contact%40example.com?subject="));
    }
}
