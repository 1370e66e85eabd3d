// A plain stand-in for Google's Firebase client class
// com.google.firebase.installations.FirebaseInstallations, which cannot be had here.
package com.google.firebase.installations;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FcmDeviceEndpoint;

import java.util.UUID;

/**
 * Hands out this installation's token. The token is made once, at random, and kept in the app's
 * SharedPreferences, so it stays the same for the installation until it is refreshed or the app's
 * data is cleared.
 */
public final class FirebaseInstallations {
    private static final String PREFS_NAME = "com.google.firebase.installations.stand_in";
    private static final String KEY_TOKEN = "installation_token";

    private static FirebaseInstallations instance;

    private final Context context;
    private final SharedPreferences prefs;

    private FirebaseInstallations(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Like Google's client, which is set up with the application when the process starts, this
     * takes the application of the running process (a new one when the app runs anew).
     */
    public static synchronized FirebaseInstallations getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseInstallations(application);
        }
        return instance;
    }

    /**
     * Also registers the token with the FCM stand-in server, so that sends to it reach this device.
     *
     * @param forceRefresh true replaces the kept token with a new one
     */
    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null || forceRefresh) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        FcmDeviceEndpoint.register(context, token);
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}
