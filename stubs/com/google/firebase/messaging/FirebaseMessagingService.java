// A plain stand-in for Google's Firebase client class
// com.google.firebase.messaging.FirebaseMessagingService, which cannot be had here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's messaging service (declared in the manifest with the
 * com.google.firebase.MESSAGING_EVENT action). A push is delivered by calling
 * {@link #onMessageReceived} with the message; a new token by calling {@link #onNewToken}. Both
 * do nothing here, as in Google's class; subclasses override them.
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /**
     * Nothing binds to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
