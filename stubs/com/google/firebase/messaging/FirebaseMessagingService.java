// A plain stand-in for Google's Firebase client class
// com.google.firebase.messaging.FirebaseMessagingService, which cannot be had here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's messaging service (declared in the manifest with the
 * com.google.firebase.MESSAGING_EVENT action). A push is delivered by calling
 * {@link #onMessageReceived} with the message (the FCM stand-in's device side,
 * {@link FcmDeviceEndpoint}, does so); a new token by calling {@link #onNewToken}. Both do
 * nothing here, as in Google's class; subclasses override them.
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /**
     * Runs this service for one push, as the system does: attached to the application, created,
     * handed the message, then destroyed.
     */
    final void handleMessage(Context context, RemoteMessage message) {
        attachBaseContext(context);
        onCreate();
        onMessageReceived(message);
        onDestroy();
    }

    /**
     * Nothing binds to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
