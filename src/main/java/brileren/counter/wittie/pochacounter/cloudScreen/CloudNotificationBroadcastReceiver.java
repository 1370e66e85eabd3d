/*
 * Keeps one status notification for a cloud game up to date when it receives an
 * ACTION_RELOAD_NOTIFICATION intent carrying EXTRA_GAME_CODE. onReceive stores the game code and a
 * weak reference to the context, asks the ReceiverCloudHandler to log in, and shows a
 * connecting-state notification meanwhile. The handler answers through the ReceiverListener
 * callbacks: onSuccess asks it to find the game by that code, onGamesReceived turns the first
 * game's round and players into a game notification, and onError and onReceiveFailure replace it
 * with an error or empty state. The callbacks that post notifications return quietly when the
 * stored context is unset or has been collected.
 */
package brileren.counter.wittie.pochacounter.cloudScreen;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.parse.ParseException;

import kotlin.Lazy;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.cloud.CloudAuthHandler;
import app.cloud.ContextExtKt;
import app.cloud.NamedValue;
import app.cloud.NotificationFactoryKt;
import app.cloud.ReceiverCloudHandler;
import app.cloud.ReceiverListener;
import app.cloud.ViewBindingKt;

import app.cloud.game.CloudGameState;
import app.cloud.game.ConnectingState;
import app.cloud.game.EmptyState;
import app.cloud.game.NoInternetState;
import app.cloud.game.NoSslState;
import app.cloud.game.UnexpectedErrorState;

import app.game.GameRecord;
import app.game.NamedCount;

public final class CloudNotificationBroadcastReceiver extends BroadcastReceiver implements ReceiverListener {
    /**
     * Built on the first getLoader call with this receiver as its listener, so every result of
     * logIn and findGameByPin comes back to the callbacks below.
     */
    private final Lazy<ReceiverCloudHandler> loader;
    /**
     * Set by onReceive; while null, onSuccess and onGamesReceived return without doing anything.
     */
    private String gameCode;
    /**
     * Held weakly, so a callback arriving after the context is gone finds null and skips the
     * notification.
     */
    private WeakReference<Context> contextRef;

    public CloudNotificationBroadcastReceiver() {
        this.loader = ViewBindingKt.lazyNone(new Function0<ReceiverCloudHandler>() {
            @Override // kotlin.jvm.functions.Function0
            public final ReceiverCloudHandler invoke() {
                return new ReceiverCloudHandler(CloudNotificationBroadcastReceiver.this);
            }
        });
    }

    private final ReceiverCloudHandler getLoader() {
        return this.loader.getValue();
    }

    @Override // app.cloud.ReceiverListener
    public void onReceiveFailure(Throwable throwable) {
        Context it;
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference == null) {
            it = null;
        } else {
            it = weakReference.get();
        }
        if (it == null) {
            return;
        }
        Context context = it;
        // Every notify call in this class passes the same id 857895022, so each state targets the
        // same notification.
        ContextExtKt.notify(context, 857895022, NotificationFactoryKt.createEmptyStateNotification(context, new EmptyState()));
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.e("Cloud Note Receiver", "Unexpected context or intent null");
        } else {
            String action = intent.getAction();
            // Any other action is only logged; nothing is stored and no login starts.
            if (!Intrinsics.areEqual(action, "ACTION_RELOAD_NOTIFICATION")) {
                Log.e("Cloud Note Receiver", Intrinsics.stringPlus("Unexpected action: ", intent.getAction()));
            } else {
                String tmpGameCode = intent.getStringExtra("EXTRA_GAME_CODE");
                if (tmpGameCode == null) {
                    Log.e("Cloud Note Receiver", "Unexpected null gameCode");
                    return;
                }
                this.gameCode = tmpGameCode;
                // Stored before logIn so that the callbacks triggered by the login can reach a
                // context.
                this.contextRef = new WeakReference<>(context);
                CloudAuthHandler loader = getLoader();
                String str = this.gameCode;
                if (str == null) {
                    return;
                }
                loader.logIn(str);
                // This connecting state stays until one of the callbacks posts a new notification
                // under the same id.
                ContextExtKt.notify(context, 857895022, NotificationFactoryKt.createEmptyStateNotification(context, new ConnectingState()));
            }
        }
    }

    @Override // app.cloud.ReceiverListener
    public void onError(Throwable e) {
        CloudGameState cloudGameState;
        Context it;
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference == null) {
            it = null;
        } else {
            it = weakReference.get();
        }
        if (it == null) {
            return;
        }
        // A ParseException is judged by its cause when it has one, so a ParseException wrapping an
        // UnknownHostException yields NoInternetState.
        Throwable cause = e instanceof ParseException && e.getCause() != null ? e.getCause() : e;
        // Only the null case and the fallback case are logged; SSL and connectivity failures are
        // mapped to their states silently.
        if (e == null) {
            Log.e("Cloud Note Receiver", "onLogInError null Error");
            cloudGameState = new UnexpectedErrorState();
        } else if (cause instanceof SSLHandshakeException) {
            cloudGameState = new NoSslState();
        } else if (cause instanceof ConnectException || cause instanceof UnknownHostException) {
            cloudGameState = new NoInternetState();
        } else {
            Log.e("Cloud Note Receiver", Intrinsics.stringPlus("onLoginError ", e.getMessage()), e);
            cloudGameState = new UnexpectedErrorState();
        }
        Context context = it;
        ContextExtKt.notify(context, 857895022, NotificationFactoryKt.createEmptyStateNotification(context, cloudGameState));
    }

    @Override // app.cloud.ReceiverListener
    public void onSuccess() {
        ReceiverCloudHandler loader = getLoader();
        String str = this.gameCode;
        if (str == null) {
            return;
        }
        // Login succeeded, so look up the game by the stored code; the result arrives in
        // onGamesReceived.
        loader.findGameByPin(str);
    }

    @Override // app.cloud.ReceiverListener
    public void onGamesReceived(List<GameRecord> gameDataList) {
        Notification gameNotification;
        Context it;
        Intrinsics.checkNotNullParameter(gameDataList, "gameDataList");
        String str = this.gameCode;
        if (str == null) {
            return;
        }
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference == null) {
            it = null;
        } else {
            it = weakReference.get();
        }
        if (it == null) {
            return;
        }
        Context context = it;
        // An empty result shows the same EmptyState notification that onReceiveFailure uses.
        if (gameDataList.isEmpty()) {
            gameNotification = NotificationFactoryKt.createEmptyStateNotification(context, new EmptyState());
        } else {
            // Only the first record is shown; for round 3 with players A:5 and B:2 this builds
            // createGameNotification(context, code, 3, [A→5, B→2]) keeping the players' order.
            int round = gameDataList.get(0).getRound();
            NamedCount[] namedCountArray = gameDataList.get(0).getPlayers();
            ArrayList namedValues = new ArrayList(namedCountArray.length);
            for (NamedCount namedCount : namedCountArray) {
                namedValues.add(new NamedValue(namedCount.getName(), namedCount.getValue()));
            }
            gameNotification = NotificationFactoryKt.createGameNotification(context, str, round, namedValues);
        }
        ContextExtKt.notify(context, 857895022, gameNotification);
    }
}
