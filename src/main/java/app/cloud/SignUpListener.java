/*
 * Passes the result of a sign-up that began after a failed login on to
 * CloudAuthHandler.onSignUpDone.
 */
package app.cloud;

import com.parse.ParseException;
import com.parse.SignUpCallback;

public final class SignUpListener implements SignUpCallback {
    public final CloudAuthHandler owner;

    public SignUpListener(CloudAuthHandler cloudAuthHandler) {
        this.owner = cloudAuthHandler;
    }

    @Override
    public final void done(ParseException parseException) {
        CloudAuthHandler.onSignUpDone(this.owner, parseException);
    }
}
