/*
 * Relays incoming Firebase Cloud Messaging data payloads to the rest of the app as a local
 * broadcast. onMessageReceived posts the work to a handler on the main looper, and broadcastData,
 * running there, copies the message's data map into an Intent with action
 * "BrilerenFirebaseMessagingService.local.broadcast" and sends it through LocalBroadcastManager.
 * onNewToken only defers to the superclass.
 */
package brileren.counter.wittie.pochacounter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BrilerenFirebaseMessagingService extends FirebaseMessagingService {
    static {
        new Companion(null);
    }

    // Forwards the message's data entries as extras of a local broadcast.
    private static final void broadcastData(RemoteMessage remoteMessage, BrilerenFirebaseMessagingService service) {
        Intrinsics.checkNotNullParameter(remoteMessage, "$remoteMessage");
        Intrinsics.checkNotNullParameter(service, "this$0");
        Map<String, String> data = remoteMessage.getData();
        Intrinsics.checkNotNullExpressionValue(data, "remoteMessage.data");
        // A message whose data map is empty produces no broadcast at all.
        if (!data.isEmpty()) {
            Intent intent = new Intent("BrilerenFirebaseMessagingService.local.broadcast");
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            // The broadcast goes through the service's base context, so only receivers registered
            // with LocalBroadcastManager in this process see it.
            LocalBroadcastManager.getInstance(service.getBaseContext()).sendBroadcast(intent);
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        super.onMessageReceived(remoteMessage);
        Looper mainLooper = Looper.getMainLooper();
        // If there is no main looper the message is dropped without a broadcast.
        if (mainLooper != null) {
            final BrilerenFirebaseMessagingService brilerenFirebaseMessagingService = this;
            Handler handler = new Handler(mainLooper);
            Runnable run = new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    BrilerenFirebaseMessagingService.broadcastData(remoteMessage, brilerenFirebaseMessagingService);
                }
            };
            // Posting means the broadcast happens on the main thread after this callback has
            // returned, not inside it.
            handler.post(run);
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        super.onNewToken(token);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
