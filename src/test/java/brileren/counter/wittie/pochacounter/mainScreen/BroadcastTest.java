/*
 * Runs the game screen's broadcast feature end to end against a Parse server reached over HTTP.
 * Each test starts a three-player game through the menu and picks an unused five-digit code. It
 * then clicks the action-bar broadcast item and follows MainViewModel's ConnectionStatus through
 * its states. Effects on the server are checked by querying the REST API directly with the master
 * key through rest, post, signUp and register. Effects in the UI are read from toasts, the
 * broadcast dialog and the item's icon. Replies arrive asynchronously on the main looper, so
 * waitFor alternates idling and sleeping until a condition holds.
 */
package brileren.counter.wittie.pochacounter.mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.lifecycle.ViewModelProvider;

import com.parse.ParseReset;
import com.parse.ParseUser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.mainscreen.MainViewModel;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.common.CounterEditText;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.PlayerRowView;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;

/**
 * Broadcasting against the cloud backend (Parse and the FCM stand-in server): a game started
 * through the menu is broadcast under a fresh code, and the devices registered for it get a push.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * Set by startGameWithOneRound. Every helper that touches the screen reads this field, so each
     * test calls that method first.
     */
    private MainActivity game;
    /**
     * Taken from a ViewModelProvider on the same activity, which returns the activity's own
     * instance, so status() sees the live value.
     */
    private MainViewModel model;

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    @Test
    public void broadcastLogsInSendsRoundsAndDialogCopiesCountsResendsAndStops() throws Exception {
        String code = startGameWithOneRound();
        // No user exists under the fresh code before broadcasting starts.
        assertEquals(0, rest("users", "username", code).length());

        clickBroadcast();
        // The status is checked right after the click, before any reply is processed, so
        // CONNECTING must be set synchronously.
        assertEquals(ConnectionStatus.CONNECTING, status());
        waitFor(() -> status() == ConnectionStatus.CONNECTING_SUCCEED);
        assertEquals("Broadcasting under the code " + code, ShadowToast.getTextOfLatestToast());
        assertIcon(R.drawable.ic_broadcast_on_24dp);
        // A new code is unknown (101): the app signs up with it.
        assertEquals(1, rest("users", "username", code).length());

        // Finishing a round while connected starts a send. The status is SENDING at once, with the
        // animated icon, and then becomes SEND_SUCCEED.
        playRound(2, -1, 4);
        assertEquals(ConnectionStatus.SENDING, status());
        assertIcon(R.drawable.anim_broadcast_send);
        waitFor(() -> status() == ConnectionStatus.SEND_SUCCEED);
        assertIcon(R.drawable.ic_broadcast_on_24dp);
        // rest sorts newest first, so index 0 is the latest save. Totals add this round to the
        // first round's 3, -2, 0: Ann gets 3 + 2 = 5 and Cid gets 0 + 4 = 4, and TAG_ROUND is 2
        // after two finished rounds.
        JSONObject sent = rest("classes/game_data_v1", "TAG_PIN", code).getJSONObject(0);
        assertEquals(2, sent.getInt("TAG_ROUND"));
        assertFalse(sent.getBoolean("TAG_IS_FINISHED"));
        assertEquals(3, sent.getInt("TAG_SIZE"));
        assertEquals("Ann", sent.getString("TAG_NAME_PLAYER0"));
        assertEquals(5, sent.getInt("TAG_POINTS_PLAYER0"));
        assertEquals("Cid", sent.getString("TAG_NAME_PLAYER2"));
        assertEquals(4, sent.getInt("TAG_POINTS_PLAYER2"));

        Dialog dialog = openDialog();
        // No one is registered for the code yet, so the dialog hides its subtitle.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogBroadCastSubtitleTextView).getVisibility());
        // The resend option sends the current state again, which leaves two records under the
        // code.
        dialog.findViewById(R.id.dialogBroadCastOutTextView).performClick();
        waitFor(() -> status() == ConnectionStatus.SEND_SUCCEED);
        assertEquals(2, rest("classes/game_data_v1", "TAG_PIN", code).length());

        // Writes a registration straight to the server, as a watching device would, before the
        // dialog is opened again.
        register(code, "a-watching-device");
        dialog = openDialog();
        assertEquals("One person is watching", subtitle(dialog));
        dialog.findViewById(R.id.dialogBroadCastCopyTextView).performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Game code " + code + " copied", ShadowToast.getTextOfLatestToast());

        // There are now three registrations, one of them with an empty token, and the subtitle
        // switches to its plural text.
        register(code, "another-watching-device");
        register(code, "");
        dialog = openDialog();
        assertEquals("Several people are watching", subtitle(dialog));
        // Stopping logs the Parse user out, clears the stored broadcast setting, unchecks the item
        // and restores the off icon.
        dialog.findViewById(R.id.dialogBroadCastOffTextView).performClick();
        idle();
        assertEquals(ConnectionStatus.DISCONNECTED, status());
        assertEquals("Broadcasting stopped", ShadowToast.getTextOfLatestToast());
        assertNull(ParseUser.getCurrentUser());
        assertFalse(game.appInfo.getShouldBroadCast());
        assertFalse(broadcastItem().isChecked());
        assertIcon(R.drawable.ic_broadcast_off_24dp);
    }

    @Test
    public void knownCodeLogsInAndLeavingTheGameSendsAFinishedState() throws Exception {
        String code = startGameWithOneRound();
        // A user already exists under the code, with the code as its password. The app must
        // therefore log in to that user, and the count staying at 1 shows that no second account
        // was made.
        String userId = signUp(code, code);

        clickBroadcast();
        waitFor(() -> status() == ConnectionStatus.CONNECTING_SUCCEED);
        assertEquals(userId, ParseUser.getCurrentUser().getObjectId());
        assertEquals(1, rest("users", "username", code).length());

        playRound(1, 1, -3);
        waitFor(() -> status() == ConnectionStatus.SEND_SUCCEED);
        // Leaving through the menu after rounds asks for confirmation, and confirming finishes the
        // screen and stops broadcasting.
        shadowOf(game).clickMenuItem(R.id.goToMainMenuMenuItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        assertEquals("Broadcasting stopped", ShadowToast.getTextOfLatestToast());
        assertNull(ParseUser.getCurrentUser());
        // The finished state is sent as the game closes, so it is awaited on its own. Two records
        // are expected: the round's and the final one.
        waitFor(() -> rest("classes/game_data_v1", "TAG_PIN", code).length() == 2);
        JSONObject last = rest("classes/game_data_v1", "TAG_PIN", code).getJSONObject(0);
        assertTrue(last.getBoolean("TAG_IS_FINISHED"));
        // TAG_ROUND stays 2: the round played above was the second, and leaving adds none.
        assertEquals(2, last.getInt("TAG_ROUND"));
        // The final record is tied to the objectId of the user that was logged in.
        assertEquals(userId, last.getString("TAG_OWNER_ID"));
    }

    @Test
    public void codeTakenWithAnotherPasswordFailsToConnect() throws Exception {
        String code = startGameWithOneRound();
        // The code is taken by a user with another password, so logging in under the code fails,
        // and the user count stays at 1.
        signUp(code, "not-the-code");

        clickBroadcast();
        waitFor(() -> status() == ConnectionStatus.CONNECTING_ERROR);
        assertEquals("Could not connect to the cloud", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rest("users", "username", code).length());

        // Broadcasting stays on with no one logged in: the next round is not sent, and says so.
        playRound(1, 0, -1);
        // Asserted without waiting, so with no user logged in SEND_ERROR is set on the spot.
        assertEquals(ConnectionStatus.SEND_ERROR, status());
        assertEquals("Could not send the scores", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSendShowsSendError() throws Exception {
        String code = startGameWithOneRound();
        clickBroadcast();
        waitFor(() -> status() == ConnectionStatus.CONNECTING_SUCCEED);
        // The session ends on the server, so the next save is refused (invalid session token).
        post("logout", "{}", ParseUser.getCurrentUser().getSessionToken());

        // The app still holds the session token that the server has dropped, so it attempts the
        // save and the server refuses it.
        playRound(2, 0, -1);
        waitFor(() -> status() == ConnectionStatus.SEND_ERROR);
        assertEquals("Could not send the scores", ShadowToast.getTextOfLatestToast());
        // The refused save leaves nothing stored under the code.
        assertEquals(0, rest("classes/game_data_v1", "TAG_PIN", code).length());
    }

    /** On a phone that only broadcasts: the FCM stand-in server pushes to the other phone. */
    @Test
    public void eachSendPushesToTheRegisteredDevice() throws Exception {
        String code = startGameWithOneRound();
        // Filled on the HttpServer's thread and read on the test thread, which is why the list is
        // synchronized.
        List<String> pushes = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port. The handler acts as the other phone: it records
        // each request body and answers 200 with no body.
        HttpServer otherPhone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otherPhone.createContext("/", exchange -> {
            pushes.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        otherPhone.start();
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on background threads would not fail the test by themselves. The handler
        // collects them so the end can assert that there were none, and finally puts the previous
        // handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, thrown) -> crashes.add(thrown));
        try {
            // Registers the other phone's token and its address with the push server at the
            // "register" path, resolved against the send URL from resources.
            HttpURLConnection registration = (HttpURLConnection) URI.create(game.getString(R.string.fcm_send_url))
                .resolve("register").toURL().openConnection();
            registration.setDoOutput(true);
            registration.getOutputStream().write(new JSONObject().put("token", "other-phone")
                .put("address", "http://127.0.0.1:" + otherPhone.getAddress().getPort() + "/").toString()
                .getBytes(StandardCharsets.UTF_8));
            assertEquals(200, registration.getResponseCode());
            // The other phone registered twice (as a code's registrations may list it), an entry
            // without a token, which gets no request, and a token the FCM server doesn't know.
            register(code, "other-phone");
            register(code, "other-phone");
            register(code, "");
            register(code, "a-phone-without-the-app");

            // Broadcasting starts only after the registrations exist, so the first send finds all
            // four.
            clickBroadcast();
            waitFor(() -> status() == ConnectionStatus.CONNECTING_SUCCEED);
            playRound(0, 3, -2);
            // Both registrations of "other-phone" reach it, which gives two requests.
            waitFor(() -> pushes.size() == 2);
            // Each push body carries only the game code, under one key.
            assertEquals(new JSONObject().put("EXTRA_CLOUD_GAME_NUMBER", code).toString(), pushes.get(0));
            // Keeps idling for another 500 ms of wall time, so a late third request would be
            // counted before the size is checked.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(2, pushes.size());
            // An empty list prints as "[]", so a failure here lists the collected exceptions.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            otherPhone.stop(0);
        }
    }

    /** Starts a game through the menu, plays its first round, and gives it a fresh code. */
    private String startGameWithOneRound() throws Exception {
        // The menu activity is used only to produce the Intent that starts the game.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ViewGroup rows = menu.findViewById(R.id.playerLinealLayout);
        String[] names = {"Ann", "Bob", "Cid"};
        // i walks all children of the layout while n counts only PlayerRowView rows, since the
        // layout also holds other views.
        for (int i = 0, n = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof PlayerRowView) {
                ((TextView) rows.getChildAt(i).findViewById(R.id.playerRowNameTextView)).setText(names[n++]);
            }
        }
        menu.findViewById(R.id.startNewGameButton).performClick();
        // The menu only records the Intent under Robolectric, and that Intent is used to build
        // MainActivity with the same extras.
        game = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        model = new ViewModelProvider(game).get(MainViewModel.class);
        // The first tap on the button starts the game. playRound then finishes round one with 3,
        // -2, 0.
        game.findViewById(R.id.addRoundFab).performClick();
        playRound(3, -2, 0);

        // Draws random five-digit codes, where 42 becomes "00042", until none of users, game data
        // or registrations on the server uses the code. This keeps records left by earlier runs
        // out of this test's counts.
        SecureRandom random = new SecureRandom();
        String code;
        do {
            code = String.format("%05d", random.nextInt(100000));
        } while (rest("users", "username", code).length() > 0
            || rest("classes/game_data_v1", "TAG_PIN", code).length() > 0
            || rest("classes/notifications_token_info", "TAG_GAME_CODE", code).length() > 0);
        // The screen broadcasts under the code stored here.
        game.gameInfo.setCloudPin(code);
        return code;
    }

    /** Types each player's points into the round's inputs (table or counters) and finishes it. */
    private void playRound(int... points) {
        // Idles first so that the rows from the last change are laid out before their inputs are
        // gathered.
        idle();
        List<EditText> inputs = new ArrayList<>();
        collectInputs(game.findViewById(R.id.fragmentContainer), inputs);
        // One value is needed per player input, so a mismatch means the screen is not showing the
        // expected rows.
        assertEquals(points.length, inputs.size());
        for (int i = 0; i < points.length; i++) {
            inputs.get(i).requestFocus();
            shadowOf(game).setCurrentFocus(inputs.get(i)); // Robolectric reports the focus set here
            inputs.get(i).setText(String.valueOf(points[i]));
        }
        // With every input filled, the button finishes the round.
        game.findViewById(R.id.addRoundFab).performClick();
    }

    private static void collectInputs(View view, List<EditText> inputs) {
        // Only focusable CounterEditText views count as inputs. They are gathered depth-first, so
        // their order is the layout's order, which the points are matched against.
        if (view instanceof CounterEditText && view.isFocusable()) {
            inputs.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectInputs(((ViewGroup) view).getChildAt(i), inputs);
            }
        }
    }

    /** Clicks the broadcast item in the action bar. */
    private void clickBroadcast() {
        idle();
        // Looked up from the decor view because the item lives in the action bar, not the content
        // view. The visibility check fails if it is not shown as an action view.
        ActionMenuItemView view = game.getWindow().getDecorView().findViewById(R.id.broadCastMenuItem);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
    }

    private MenuItem broadcastItem() {
        // The MenuItem behind the view holds the checked state and the icon.
        return ((ActionMenuItemView) game.getWindow().getDecorView().findViewById(R.id.broadCastMenuItem)).getItemData();
    }

    private void assertIcon(int drawable) {
        Drawable icon = broadcastItem().getIcon();
        // Robolectric records which resource a drawable was created from, so the icon is compared
        // by resource id.
        assertEquals(drawable, shadowOf(icon).getCreatedFromResId());
    }

    private Dialog openDialog() throws Exception {
        clickBroadcast();
        // The dialog may only show after the looper runs, so this waits until the latest dialog is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String subtitle(Dialog dialog) {
        TextView subtitle = dialog.findViewById(R.id.dialogBroadCastSubtitleTextView);
        // Fails when the subtitle is hidden, as it is when no one is registered.
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        return subtitle.getText().toString();
    }

    private ConnectionStatus status() {
        return model.getStatus().getValue();
    }

    private static void idle() {
        // Also runs the frames due meanwhile, which lay out the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Parse and the FCM stand-in call back on the main looper: run it until the condition holds. */
    private static void waitFor(Condition condition) throws Exception {
        // Sets a 20 s wall-clock deadline. Each pass idles the main looper for 100 ms of virtual
        // time and sleeps 20 ms so network threads can progress.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Like a boolean supplier but allowed to throw, so a condition can call rest().
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /** A watcher's registration for pushes of the code, as a watching device saves it. */
    private static void register(String code, String token) throws Exception {
        // Sent without a session token, so the request carries only the headers that open sets.
        post("classes/notifications_token_info",
            new JSONObject().put("TAG_GAME_CODE", code).put("TAG_TOKEN", token).toString(), null);
    }

    private static String signUp(String name, String password) throws Exception {
        // Returns the new user's objectId. A refused sign-up makes send throw, because
        // getInputStream throws on an error status.
        return post("users", new JSONObject().put("username", name).put("password", password).toString(), null)
            .getString("objectId");
    }

    /** The server's records of a class where the key has the value, newest first, read with the master key. */
    private static JSONArray rest(String path, String key, Object value) throws Exception {
        // The where value is a JSON object such as {"username":"00042"}, URL-encoded into the
        // query, and "results" holds the matches.
        String where = URLEncoder.encode(new JSONObject().put(key, value).toString(), StandardCharsets.UTF_8.name());
        return new JSONObject(send(open(path + "?order=-createdAt&where=" + where, null))).getJSONArray("results");
    }

    private static JSONObject post(String path, String body, String sessionToken) throws Exception {
        HttpURLConnection connection = open(path, sessionToken);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(send(connection));
    }

    /**
     * Every request carries the application id and the master key, so reads here see every record
     * of a class.
     */
    private static HttpURLConnection open(String path, String sessionToken) throws Exception {
        HttpURLConnection connection =
            (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        connection.setRequestProperty("X-Parse-Application-Id", "pochacounter-app");
        connection.setRequestProperty("X-Parse-Master-Key", "pochacounter-master");
        // A session token makes the server handle the request as that user, as in the logout that
        // ends a session.
        if (sessionToken != null) {
            connection.setRequestProperty("X-Parse-Session-Token", sessionToken);
        }
        return connection;
    }

    private static String send(HttpURLConnection connection) throws Exception {
        // getInputStream throws an IOException on an error status, so a refused request fails the
        // test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
