/*
 * Assigns a Settings object to the public appInfo field of a CloudGameActivity.
 */
package app.cloud.game;

import app.game.Settings;
import brileren.counter.wittie.pochacounter.cloudScreen.CloudGameActivity;

public final class CloudStateBinder {

    public static void injectAppInfo(CloudGameActivity activity, Settings appInfo) {
        activity.appInfo = appInfo;
    }
}
