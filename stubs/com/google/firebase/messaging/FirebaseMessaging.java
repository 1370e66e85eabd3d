// A plain stand-in for Google's Firebase client class
// com.google.firebase.messaging.FirebaseMessaging, which cannot be had here.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the messaging settings of this installation in the app's SharedPreferences.
 */
public final class FirebaseMessaging {
    private static final String PREFS_NAME = "com.google.firebase.messaging.stand_in";
    private static final String KEY_AUTO_INIT = "auto_init";

    private static FirebaseMessaging instance;

    private final Context context;
    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Like Google's client, which is set up with the application when the process starts, this
     * takes the application of the running process (a new one when the app runs anew).
     */
    public static synchronized FirebaseMessaging getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseMessaging(application);
        }
        return instance;
    }

    /**
     * Stores whether messaging starts by itself; the choice lasts across app restarts.
     */
    public void setAutoInitEnabled(boolean enable) {
        prefs.edit().putBoolean(KEY_AUTO_INIT, enable).apply();
    }
}
