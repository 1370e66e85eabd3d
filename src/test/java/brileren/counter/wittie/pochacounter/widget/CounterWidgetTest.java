/*
 * Checks the home-screen widget under Robolectric's app widget shadow. One test plays a round in
 * MainActivity and then reads the player totals from the placed widget. The other steps through
 * two saved games with the widget's previous and next buttons and checks where each button hides
 * or stops. Both tests re-read the widget view after each click, since an update can replace it,
 * and idle the main looper so queued updates run before the asserts.
 */
package brileren.counter.wittie.pochacounter.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.game.GameRepository;
import app.game.GameState;
import app.game.OldGame;
import app.game.Player;
import app.game.Settings;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity;
import kotlin.Pair;

/** The home-screen widget shows the running game and steps through the saved games. */
@RunWith(RobolectricTestRunner.class)
public class CounterWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's widget manager: createWidget places a widget, and getViewFor
     * returns its current rendered view.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    private static void click(View view) {
        view.performClick();
        // Clicks can post updates to the main looper; idling runs them so the widget and rows show
        // their result before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(View widget) {
        return ((TextView) widget.findViewById(R.id.widgetTitleTextView)).getText().toString();
    }

    private static List<String> players(View widget) {
        // Each child of this layout is one player's cell, read in order.
        ViewGroup cells = widget.findViewById(R.id.widgetPlayersLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            texts.add(((TextView) cells.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void playingARoundShowsThePlayersAndTotalsOnThePlacedWidget() {
        int widgetId = widgets.createWidget(CounterWidget.class, R.layout.widget_counter);
        // With no game played yet, the empty text shows.
        assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.widgetEmptyTextView).getVisibility());

        // Both values are stored before MainActivity is built, so the activity finds them when it
        // sets up.
        new GameRepository(app).savePlayers(Arrays.asList(new Player("Ann", 0), new Player("Bob", 1), new Player("Cid", 2)));
        new Settings(app).setLastOpenedString("CounterFragment");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        View addRound = game.findViewById(R.id.addRoundFab);
        click(addRound);
        RecyclerView rows = game.findViewById(R.id.recyclerView);
        // The step buttons: an empty input counts as 0, each step adds 1 or 5.
        for (int i = 0; i < 3; i++) {
            // Each of the three rows gets one plus step: Ann 1, Bob 1, Cid 1.
            click(rows.getChildAt(i).findViewById(R.id.pointsPlusImageButton));
        }
        click(rows.getChildAt(0).findViewById(R.id.doublePointsPlusImageButton));
        // Ann's 5-point step gives 1+5=6; Cid's minus step gives 1-1=0; Bob stays at 1.
        click(rows.getChildAt(2).findViewById(R.id.pointsMinusImageButton));
        // The widget is checked only after this second tap on the round button.
        click(addRound);

        View widget = widgets.getViewFor(widgetId);
        assertEquals("Current game", title(widget));
        // Each cell shows the name, a blank line and the total, in the players' saved order.
        assertEquals(Arrays.asList("Ann\n\n6", "Bob\n\n1", "Cid\n\n0"), players(widget));
        assertEquals(View.GONE, widget.findViewById(R.id.widgetEmptyTextView).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void previousAndNextStepThroughSavedGamesAndStopAtTheBounds() {
        GameRepository repository = new GameRepository(app);
        // The older game is saved first, yet the first Next shows the newer one.
        repository.saveOldGame(new OldGame("01.02.2024 10:00",
            new GameState(4, new Pair[] {new Pair<>("Ann", 12), new Pair<>("Bob", -4)}), false, "older"));
        repository.saveOldGame(new OldGame("03.02.2024 21:30",
            new GameState(2, new Pair[] {new Pair<>("Cid", 7)}), false, "newer"));
        int widgetId = widgets.createWidget(CounterWidget.class, R.layout.widget_counter);
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Current game", title(widget));
        // On the running game, previous is hidden because there is nothing above it.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widgetPreviousImageButton).getVisibility());

        click(widget.findViewById(R.id.widgetNextImageButton));
        widget = widgets.getViewFor(widgetId);
        assertEquals("03.02.2024 21:30", title(widget));
        assertEquals(Arrays.asList("Cid\n\n7"), players(widget));
        click(widget.findViewById(R.id.widgetNextImageButton));
        widget = widgets.getViewFor(widgetId);
        assertEquals("01.02.2024 10:00", title(widget));
        assertEquals(Arrays.asList("Ann\n\n12", "Bob\n\n-4"), players(widget));
        // On the oldest saved game, next is hidden.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widgetNextImageButton).getVisibility());

        // Past the oldest game and above the running game nothing moves.
        click(widget.findViewById(R.id.widgetNextImageButton));
        assertEquals("01.02.2024 10:00", title(widgets.getViewFor(widgetId)));
        // The stored index after this extra click is -1, while the title still shows the oldest
        // game.
        assertEquals(-1, repository.getWidgetGameIndex());
        click(widgets.getViewFor(widgetId).findViewById(R.id.widgetPreviousImageButton));
        // Two steps back lead from the oldest game through the newer one to the running game.
        click(widgets.getViewFor(widgetId).findViewById(R.id.widgetPreviousImageButton));
        assertEquals("Current game", title(widgets.getViewFor(widgetId)));
        click(widgets.getViewFor(widgetId).findViewById(R.id.widgetPreviousImageButton));
        assertEquals("Current game", title(widgets.getViewFor(widgetId)));
        // After the extra previous click, the stored index is 1, while the title stays on the
        // running game.
        assertEquals(1, repository.getWidgetGameIndex());
    }
}
