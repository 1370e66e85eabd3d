/*
 * Carries the handler and the login id across the asynchronous Parse login. If Parse reports a
 * missing user, CloudAuthHandler can then sign up with that same id.
 */
package app.cloud;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class LogInListener implements LogInCallback {
    public final CloudAuthHandler owner;
    public final String userId;

    public LogInListener(CloudAuthHandler cloudAuthHandler, String string) {
        this.owner = cloudAuthHandler;
        this.userId = string;
    }

    @Override
    public final void done(ParseUser parseUser, ParseException parseException) {
        CloudAuthHandler.onLogInDone(this.owner, this.userId, parseUser, parseException);
    }
}
