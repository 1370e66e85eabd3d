package com.parse;

/**
 * Test helper. Robolectric creates the application anew for each test, and its onCreate
 * initialises Parse; Parse keeps that state in statics and ignores a second initialize. Tests
 * reset it after each test (Parse.destroy is package-private).
 */
public final class ParseReset {
    private ParseReset() {
    }

    public static void reset() {
        // Without ACCESS_NETWORK_STATE granted (Robolectric grants none at the application's start),
        // the command cache registered no connectivity listener, and its onDestroy would fail to
        // remove one: drop it before destroy.
        Parse.eventuallyQueue = null;
        Parse.destroy();
    }
}
