package app.cloud.token;

import o2.i_2;

/**
 * Supplies a string token either directly or as a task, and accepts listeners.
 */
public interface TokenSource {

    i_2<String> getTokenTask();

    String getToken();

    void addListener(Listener listener);

    interface Listener {
    }
}
