/*
 * Checks in one Robolectric test what application startup leaves in place: the application class,
 * its component, the follow-system night mode, an initialized Parse client and a registered
 * notification channel. It then opens the menu activity and checks for three player rows, the
 * start and add buttons and the naming count. Parse's static state is reset after the test so it
 * does not carry into the next one.
 */
package brileren.counter.wittie.pochacounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.app.AppCompatDelegate;
import com.parse.Parse;
import com.parse.ParseReset;

import brileren.counter.wittie.pochacounter.mainScreen.customViews.PlayerRowView;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;

/** The host starts the application and the menu opens with its player rows and buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void resetParse() {
        ParseReset.reset();
    }

    @Test
    public void applicationStartsAndMenuShowsPlayerRowsAndButtons() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrilerenCounterApplication);
        assertNotNull(BrilerenCounterApplication.Companion.getComponent());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(Parse.getApplicationContext());
        NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for an id no one created, so a non-null result
        // proves startup registered this channel.
        assertNotNull(notifications.getNotificationChannel("857895011"));

        // setup() drives the activity through create, start, resume and visible, so the layout is
        // inflated and filled before any view is read.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        ViewGroup players = menu.findViewById(R.id.playerLinealLayout);
        // Children of other types in the container are not counted, so the 3 below is the number
        // of player rows alone.
        int rows = 0;
        for (int i = 0; i < players.getChildCount(); i++) {
            if (players.getChildAt(i) instanceof PlayerRowView) {
                rows++;
            }
        }
        assertEquals(3, rows);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.startNewGameButton).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.addPlayerButton).getVisibility());
        // None of the three rows has been named yet, hence 0 of 3.
        assertEquals("Players: 0 of 3 named",
            ((TextView) menu.findViewById(R.id.playersTitleTextView)).getText().toString());
    }
}
