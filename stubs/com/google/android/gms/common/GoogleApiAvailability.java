// A plain stand-in for Google's Play services client class
// com.google.android.gms.common.GoogleApiAvailability, which cannot be had here.
package com.google.android.gms.common;

import android.content.Context;

/**
 * The services this app uses from Play services (messaging tokens) are provided by the stand-ins
 * in this source root, which are always present, so the check reports success.
 */
public class GoogleApiAvailability {
    /** ConnectionResult.SUCCESS in Google's client. */
    private static final int SUCCESS = 0;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SUCCESS;
    }
}
