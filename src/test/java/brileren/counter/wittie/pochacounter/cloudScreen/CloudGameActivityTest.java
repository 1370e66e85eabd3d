package brileren.counter.wittie.pochacounter.cloudScreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.installations.FirebaseInstallations;
import com.parse.ParseException;
import com.parse.ParseReset;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

import app.cloud.LogInListener;
import app.cloud.ReceiverCloudHandler;
import app.cloud.ReceiverGamesFindCallback;
import app.game.DateUtils;
import app.game.GameState;
import app.mainscreen.FcmMessenger;
import app.mainscreen.MainViewModel;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.mainScreen.ConnectionStatus;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;
import kotlin.Pair;
import okhttp3.OkHttpClient;

/** Watching on the cloud backend: games the app's sender side broadcast under a fresh code, watched. */
@RunWith(RobolectricTestRunner.class)
public class CloudGameActivityTest {
    /**
     * Created by the first send and reused by later sends in the same test; JUnit makes a new
     * instance per test, so each test starts with none.
     */
    private MainViewModel sender;

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    @Test
    public void typedCodeShowsTheLatestRoundAndTheArrowsStepThroughOneRecordPerRound() throws Exception {
        // Four sends give records for rounds 1, 2, 2 and 3. The viewer still steps one round at a
        // time, so two left clicks reach round 1.
        String code = freshCode();
        send(code, false, 1, 3, 5, 1);
        send(code, false, 2, 4, 5, 9);
        send(code, false, 2, 4, 5, 9); // sent again: the same round twice
        send(code, true, 3, 6, 2, 10);
        CloudGameActivity cloud = fromMenu();
        assertEquals("Follow a game", title(cloud));
        type(cloud, code);
        // Connecting… is checked straight after the send action, with no waitFor, so the screen
        // sets it before any server reply is handled.
        assertEquals("Connecting…", title(cloud));
        waitFor(() -> rows(cloud).equals("[Ann 6 points, Bob 2 points, Cid 10 points]"));
        // After watching, Parse's current user is the account named by the profile id the app
        // keeps for this device.
        assertEquals(cloud.appInfo.getOrCreateCloudProfileId(), ParseUser.getCurrentUser().getUsername());
        assertEquals("03 round", text(cloud, R.id.roundTextView));
        // Round 3 was sent with finished=true, so the ended-game button shows; the right arrow is
        // hidden because no later round exists.
        assertEquals(View.VISIBLE, shown(cloud, R.id.finishedGameImageButton));
        click(cloud, R.id.finishedGameImageButton);
        assertEquals("This game has ended", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, shown(cloud, R.id.roundRightImageButton));

        click(cloud, R.id.roundLeftImageButton);
        waitFor(() -> rows(cloud).equals("[Ann 4 points, Bob 5 points, Cid 9 points]"));
        assertEquals("02 round", text(cloud, R.id.roundTextView));
        // Round 2 was sent as unfinished, so the ended-game button is GONE and takes no space,
        // unlike the INVISIBLE arrows.
        assertEquals(View.GONE, shown(cloud, R.id.finishedGameImageButton));
        click(cloud, R.id.roundLeftImageButton);
        waitFor(() -> rows(cloud).equals("[Ann 3 points, Bob 5 points, Cid 1 point]"));
        assertEquals("01 round", text(cloud, R.id.roundTextView));
        // Bob's 5 points stay as Cid drops behind him: he alone is bold now.
        assertEquals("[Bob]", bold(cloud));
        // At the first round the left arrow is INVISIBLE, as the right arrow is at the last.
        assertEquals(View.INVISIBLE, shown(cloud, R.id.roundLeftImageButton));
        click(cloud, R.id.roundRightImageButton);
        // The label is checked right after the click's 100 ms idle, with no waitFor.
        assertEquals("02 round", text(cloud, R.id.roundTextView));

        click(cloud, R.id.cloudGameInfoImageButton);
        // The expected date comes from the first record when ordered by TAG_ROUND, parsed with the
        // app's DateUtils and formatted with the default locale, so the expectation follows the
        // locale the test runs in.
        JSONObject first = rest("classes/game_data_v1?order=TAG_ROUND&", "TAG_PIN", code).getJSONObject(0);
        String date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.getDefault())
            .format(DateUtils.DEFAULT.parseTimestamp(first.getString("TAG_TIMESTAMP")));
        // The duplicate round 2 leaves the range at 1 to 3.
        assertEquals("Last sent: " + date + "\nRounds online: 1 to 3",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void orderButtonSwitchesToScoreOrderAndTheChoiceIsRemembered() throws Exception {
        String code = freshCode();
        send(code, false, 1, 3, 8, 5);
        CloudGameActivity cloud = fromMenu();
        ((EditText) cloud.findViewById(R.id.gameCodeEditText)).setText(code);
        click(cloud, R.id.reloadImageButton);
        waitFor(() -> rows(cloud).equals("[Ann 3 points, Bob 8 points, Cid 5 points]"));
        click(cloud, R.id.changeOrderImageButton);
        assertEquals("Players shown by score, highest first", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rows(cloud).equals("[Bob 8 points, Cid 5 points, Ann 3 points]"));
        assertTrue(cloud.appInfo.getAreCloudPlayerOrderByScore());

        // The code pasted from the clipboard into a new screen: still in score order.
        ((ClipboardManager) cloud.getSystemService(Context.CLIPBOARD_SERVICE))
            .setPrimaryClip(ClipData.newPlainText("code", code));
        CloudGameActivity again = fromMenu();
        // The paste button is visible because the clipboard now holds a plain-text clip.
        assertEquals(View.VISIBLE, shown(again, R.id.clipboardPasteImageButton));
        click(again, R.id.clipboardPasteImageButton);
        assertEquals(code, text(again, R.id.gameCodeEditText));
        click(again, R.id.reloadImageButton);
        waitFor(() -> rows(again).equals("[Bob 8 points, Cid 5 points, Ann 3 points]"));
        click(again, R.id.changeOrderImageButton);
        assertEquals("Players shown in the order they were added", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rows(again).equals("[Ann 3 points, Bob 8 points, Cid 5 points]"));
        assertFalse(again.appInfo.getAreCloudPlayerOrderByScore());
    }

    @Test
    public void invalidUnknownUnreachableAndFailingLookupsShowTheirStates() throws Exception {
        CloudGameActivity cloud = fromMenu();
        // A four-digit code, a signed code, an inner space and an empty string each get the same
        // title with no waitFor, so they are rejected before any server call completes.
        for (String invalid : new String[] {"1234", "-1234", "12 34", ""}) {
            type(cloud, invalid);
            // The first argument names the rejected input in a failure message.
            assertEquals(invalid, "That is not a game code", title(cloud));
        }
        assertEquals("Back", text(cloud, R.id.emptyViewBackTextView));
        click(cloud, R.id.emptyViewBackTextView);
        assertEquals("Follow a game", title(cloud));

        type(cloud, freshCode());
        // A fresh code has no records, so the lookup ends in No game found; the back button then
        // also clears the field.
        waitFor(() -> "No game found".equals(title(cloud)));
        assertEquals("Try another code", text(cloud, R.id.emptyViewBackTextView));
        click(cloud, R.id.emptyViewBackTextView);
        assertEquals("Follow a game", title(cloud));
        assertEquals("", text(cloud, R.id.gameCodeEditText));

        // A lookup refused for a dead session also logs the user out.
        ReceiverCloudHandler handler = new ReceiverCloudHandler(cloud);
        assertTrue(ParseUser.getCurrentUser() != null);
        // INVALID_SESSION_TOKEN shows the generic error and also ends the Parse session, so the
        // current user becomes null.
        new ReceiverGamesFindCallback(handler).done(null, new ParseException(ParseException.INVALID_SESSION_TOKEN, "x"));
        assertEquals("Something went wrong", title(cloud));
        assertNull(ParseUser.getCurrentUser());
        // Parse wraps a network failure as the cause of its own exception (code 100).
        Object[][] failures = {{new ParseException(100, "i/o", new ConnectException()), "No connection"},
            {new ParseException(100, "i/o", new SSLHandshakeException("x")), "Secure connection failed"},
            {new ParseException(ParseException.OTHER_CAUSE, "x"), "Something went wrong"}};
        // Each failure goes through LogInListener and maps by its cause: ConnectException to No
        // connection, SSLHandshakeException to Secure connection failed, and any other cause to
        // the generic text.
        for (Object[] failure : failures) {
            new LogInListener(handler, "x").done(null, (ParseException) failure[0]);
            assertEquals(failure[1], title(cloud));
        }
    }

    @Test
    public void notificationsCheckboxSavesThisDevicesTokenForTheCode() throws Exception {
        String code = freshCode();
        send(code, false, 1, 2, 0, 1);
        // The sender's Parse user is captured here, while send's login is still the current one,
        // to check the token's ACL later.
        String owner = ParseUser.getCurrentUser().getObjectId();
        CloudGameActivity cloud = watch(fromMenu(), code);
        CheckBox box = cloud.findViewById(R.id.cloudNotificationsCheckBox);
        // The box stays disabled until the screen has loaded this code's token state.
        waitFor(box::isEnabled);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(box.isChecked());
        assertEquals("[]", tokens(code));

        // Three clicks: on saves this device's token, off saves an empty token, on saves it again.
        // After each one the code has exactly one token record, so the stored row is updated
        // rather than a new one added.
        for (String saved : new String[] {deviceToken(), "", deviceToken()}) {
            box.performClick();
            // The box shows the click at once, the saved registration later.
            waitFor(() -> cloud.getCloudViewModel().getCloudRegisterTokenInfo().getToken().equals(saved)
                && box.isChecked() == !saved.isEmpty() && tokens(code).equals("[\"" + saved + "\"]"));
        }
        // The ACL is read straight from the record over REST and picked out by the owner's object
        // id.
        JSONObject acl = rest("classes/notifications_token_info?", "TAG_GAME_CODE", code)
            .getJSONObject(0).getJSONObject("ACL").getJSONObject(owner);
        assertEquals("{\"read\":true}", acl.toString()); // the game's owner may read it

        // A new screen reads the saved registration, so its box comes up checked once it is
        // enabled.
        CheckBox shownAgain = watch(fromMenu(), code).findViewById(R.id.cloudNotificationsCheckBox);
        waitFor(() -> shownAgain.isEnabled() && shownAgain.isChecked());
    }

    @Test
    public void notificationOfTheShownRoundBoldsTheLeaderAndOpensTheViewer() throws Exception {
        String code = freshCode();
        send(code, false, 4, 3, 7, 5);
        CloudGameActivity cloud = watch(fromMenu(), code);
        // Creating the notification also hides the button's caption and stores that choice in
        // appInfo.
        click(cloud, R.id.createNotificationImageButton);
        assertEquals("The round is now in your notifications", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(cloud, R.id.createNotificationTextView));
        assertTrue(cloud.appInfo.getNotificationButtonTextHidden());

        Notification notification = notification();
        assertEquals("Game " + code + ", round 4", noteTitle());
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Each expanded line is one player prefixed with a tab.
        assertEquals("\tAnn: 3|\tBob: 7|\tCid: 5", String.join("|", lines));
        // Only Bob, the leader with 7, is bold; the span is looked up over "\tBob: 7", a tab plus
        // six characters, so 0 to 7.
        assertEquals(Typeface.BOLD, ((Spanned) lines[1]).getSpans(0, 7, StyleSpan.class)[0].getStyle());
        assertFalse(lines[0] instanceof Spanned || lines[2] instanceof Spanned);
        assertEquals("Update", notification.actions[0].title.toString());
        // The tap intent is replayed into a fresh activity, which reads the code from it and shows
        // round 4.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        CloudGameActivity opened = Robolectric.buildActivity(CloudGameActivity.class, tap).setup().get();
        assertEquals(code, text(opened, R.id.gameCodeEditText));
        waitFor(() -> rows(opened).equals("[Ann 3 points, Bob 7 points, Cid 5 points]"));
        assertEquals("04 round", text(opened, R.id.roundTextView));
    }

    @Test
    public void reloadActionFetchesTheGameAgainAndAFailurePostsItsState() throws Exception {
        String code = freshCode();
        send(code, false, 1, 1, 2, 3);
        click(watch(fromMenu(), code), R.id.createNotificationImageButton);
        Notification posted = notification();
        Thread.sleep(1100); // the records' timestamps count seconds
        send(code, false, 2, 5, 2, 3);

        // Firing the Update action first replaces the notification with a Connecting… title, then
        // with the newest round, 2.
        posted.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connecting…", noteTitle());
        waitFor(() -> noteTitle().equals("Game " + code + ", round 2"));
        // The collapsed text joins players with " | ", while the expanded lines use tabs.
        assertEquals("Ann: 5 | Bob: 2 | Cid: 3", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A code another phone took with another password: logging in fails.
        String taken = freshCode();
        // A user named by the new code is created with a different password, so the app's login
        // under that code is refused.
        call("users", new JSONObject().put("username", taken).put("password", "other").toString());
        Intent reload = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        // The saved Update intent is reused with its code extra replaced and sent as an ordinary
        // broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(reload.putExtra("EXTRA_GAME_CODE", taken));
        waitFor(() -> noteTitle().equals("Something went wrong"));
    }

    @Test
    public void pushForTheWatchedCodeRefreshesTheViewerAndOtherCodesChangeNothing() throws Exception {
        String code = freshCode();
        send(code, false, 1, 0, 3, 1);
        CloudGameActivity cloud = watch(fromMenu(), code);
        CheckBox box = cloud.findViewById(R.id.cloudNotificationsCheckBox);
        waitFor(box::isEnabled);
        // Checking the box registers this device's token for the code, so the sender's next send
        // pushes to it.
        box.performClick();
        waitFor(() -> !tokens(code).equals("[]"));
        List<Intent> pushes = new ArrayList<>();
        // Records every push the app relays as a local broadcast, counting deliveries apart from
        // what the screen does with them.
        LocalBroadcastManager.getInstance(cloud).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushes.add(intent);
            }
        }, new IntentFilter("BrilerenFirebaseMessagingService.local.broadcast"));

        send(code, false, 2, 4, 3, 2); // the sender's send pushes to this device
        // The sender's send produces exactly one push, and the screen refreshes to round 2.
        waitFor(() -> pushes.size() == 1 && rows(cloud).equals("[Ann 4 points, Bob 3 points, Cid 2 points]"));
        assertEquals("02 round", text(cloud, R.id.roundTextView));

        push(code, "Round 2 is in");
        waitFor(() -> pushes.size() == 2);
        assertEquals("Round 2 is in", ShadowToast.getTextOfLatestToast());
        // The toast count is taken so the next push can be shown to add none.
        int toasts = ShadowToast.shownToastCount();
        push(freshCode(), "Another game");
        waitFor(() -> pushes.size() == 3);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A push for another code is delivered but leaves the game on screen: a null title means
        // the empty view is hidden.
        assertNull(title(cloud));
    }

    /** Sends one round of Ann, Bob and Cid as the game screen does: logs in with the code, sends. */
    private void send(String code, boolean finished, int round, int... points) throws Exception {
        // The sender is built only once per test, so later sends go through the same view model.
        sender = sender == null ? new MainViewModel() : sender;
        sender.joinGame(code);
        // joinGame works in the background; the status reaches CONNECTING_SUCCEED when the login
        // is done, and the send waits for it.
        waitFor(() -> sender.getStatus().getValue() == ConnectionStatus.CONNECTING_SUCCEED);
        @SuppressWarnings("unchecked")
        Pair<String, Integer>[] players = new Pair[] {
            new Pair<>("Ann", points[0]), new Pair<>("Bob", points[1]), new Pair<>("Cid", points[2])};
        // The players go in as Ann, Bob, Cid, the insertion order the viewer shows by default.
        sender.sendGameData(code, new GameState(round, players), finished);
        waitFor(() -> sender.getStatus().getValue() == ConnectionStatus.SEND_SUCCEED);
    }

    /**
     * Goes through the menu's cloud button, so the viewer starts with the exact intent the menu
     * builds.
     */
    private static CloudGameActivity fromMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.cloudImageButton).performClick();
        return Robolectric.buildActivity(CloudGameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static void type(CloudGameActivity cloud, String code) {
        EditText field = cloud.findViewById(R.id.gameCodeEditText);
        field.setText(code);
        assertEquals(code, field.getText().toString());
        // IME_ACTION_SEND starts the lookup as the keyboard's send key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /**
     * Returns once a row with Cid appears, so all three sent players are on screen.
     */
    private static CloudGameActivity watch(CloudGameActivity cloud, String code) throws Exception {
        type(cloud, code);
        waitFor(() -> rows(cloud).contains("Cid"));
        return cloud;
    }

    /**
     * Rows are read only while the list is VISIBLE, so a hidden list reads as "[]"; each row is
     * its name, a space and its points text, e.g. "Ann 6 points".
     */
    private static String rows(CloudGameActivity cloud) {
        ViewGroup list = cloud.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.playerNameTextView);
            TextView points = list.getChildAt(i).findViewById(R.id.playerPointsTextView);
            rows.add(name.getText() + " " + points.getText());
        }
        return rows.toString();
    }

    /**
     * Collects, in display order, only the names whose typeface style is exactly BOLD.
     */
    private static String bold(CloudGameActivity cloud) {
        ViewGroup list = cloud.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.playerNameTextView);
            if (name.getTypeface().getStyle() == Typeface.BOLD) {
                names.add(name.getText().toString());
            }
        }
        return names.toString();
    }

    /** The empty view's title, or null while the game is shown. */
    private static String title(CloudGameActivity cloud) {
        // Returns the title text only while the empty view's title is VISIBLE, and null otherwise.
        return shown(cloud, R.id.emptyViewTitleTextView) == View.VISIBLE ? text(cloud, R.id.emptyViewTitleTextView) : null;
    }

    private static String text(CloudGameActivity cloud, int id) {
        return ((TextView) cloud.findViewById(id)).getText().toString();
    }

    private static int shown(CloudGameActivity cloud, int id) {
        return cloud.findViewById(id).getVisibility();
    }

    private static void click(CloudGameActivity cloud, int id) {
        cloud.findViewById(id).performClick();
        idle();
    }

    private static Notification notification() {
        // Robolectric's shadow keeps every notification posted through the app's
        // NotificationManager, looked up by its id.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(857895022);
    }

    private static String noteTitle() {
        return notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** A push through the FCM stand-in server, as FcmMessenger builds it. */
    private static void push(String code, String info) throws Exception {
        // The request FcmMessenger builds for this device's token is sent synchronously and its
        // response closed; the push then reaches the app asynchronously.
        new OkHttpClient().newCall(FcmMessenger.Companion.buildNotificationRequest(deviceToken(), code, info)).execute().close();
    }

    private static String deviceToken() {
        // getResult() does not wait, so the token task must already be complete when this is
        // called.
        return FirebaseInstallations.getInstance().getToken(false).getResult().getToken();
    }

    private static void idle() {
        // idleFor advances the looper's clock by 100 ms, so delayed posts that fall due also run,
        // not only those ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Parse and the FCM stand-in call back on the main looper: runs it until the condition holds. */
    private static void waitFor(Condition condition) throws Exception {
        // The deadline is wall-clock time. Each pass idles the looper and sleeps 20 ms of real
        // time, so network threads can deliver their replies.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Unlike Supplier, holds may throw, so conditions can call the REST helpers directly.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    private static String freshCode() throws Exception {
        String code;
        do {
            // Five digits with leading zeros, 00000 to 99999. A code is drawn again while any user
            // or game record already uses it, so each call returns an unused code.
            code = String.format(Locale.US, "%05d", new SecureRandom().nextInt(100000));
        } while (rest("users?", "username", code).length() + rest("classes/game_data_v1?", "TAG_PIN", code).length() > 0);
        return code;
    }

    private static String tokens(String code) throws Exception {
        JSONArray rows = rest("classes/notifications_token_info?", "TAG_GAME_CODE", code);
        JSONArray tokens = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            tokens.put(rows.getJSONObject(i).getString("TAG_TOKEN"));
        }
        return tokens.toString();
    }

    /** The server's records where the key has the value (master key). */
    private static JSONArray rest(String query, String key, String value) throws Exception {
        // The where clause is the JSON object {key: value}, URL-encoded as Parse's REST queries
        // take it; the response lists matches under results.
        String where = URLEncoder.encode(new JSONObject().put(key, value).toString(), "UTF-8");
        return new JSONObject(call(query + "where=" + where, null)).getJSONArray("results");
    }

    private static String call(String path, String postBody) throws Exception {
        // The master key in the headers lets these calls read records whatever their ACLs.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        http.setRequestProperty("X-Parse-Application-Id", "pochacounter-app");
        http.setRequestProperty("X-Parse-Master-Key", "pochacounter-master");
        // With a body the request is sent as a JSON POST; without one it stays a GET.
        if (postBody != null) {
            http.setDoOutput(true); // a POST
            http.setRequestProperty("Content-Type", "application/json");
            http.getOutputStream().write(postBody.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, so a failed call fails the
        // test.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
