/*
 * Token provider that exposes an asynchronous Task, a current value and listener registration.
 */
package app.cloud.token;

import com.google.android.gms.tasks.Task;

public interface TokenSource {

    Task<String> getTokenTask();

    String getToken();

    void addListener(Listener listener);

    interface Listener {
    }
}
