/*
 * Signs a device into Parse using one id as both username and password, and creates that account
 * when it does not exist yet. logIn passes a LogInListener to Parse. Its done() goes through
 * onLogInDone to handleLogInResult. On OBJECT_NOT_FOUND, signUp starts a second background call,
 * and its SignUpListener comes back through onSignUpDone to handleSignUpResult. The
 * CloudHandlerInterface given to the constructor gets exactly one onSuccess or onError for each
 * login attempt. Subclasses run their queries under the ParseUser session this leaves behind.
 */
package app.cloud;

import com.parse.ParseException;
import com.parse.ParseUser;
import kotlin.jvm.internal.Intrinsics;

public abstract class CloudAuthHandler {
    /**
     * Shared by both result paths; subclasses hand in their own listener, which also extends
     * CloudHandlerInterface.
     */
    private final CloudHandlerInterface handlerInterface;

    public CloudAuthHandler(CloudHandlerInterface cloudHandlerInterface) {
        Intrinsics.checkNotNullParameter(cloudHandlerInterface, "cloudHandlerInterface");
        this.handlerInterface = cloudHandlerInterface;
    }

    /**
     * Static entry points let the package-level listener classes reach the private handlers below.
     */
    public static void onSignUpDone(CloudAuthHandler cloudAuthHandler, ParseException parseException) {
        CloudAuthHandler.handleSignUpResult(cloudAuthHandler, parseException);
    }

    public static void onLogInDone(CloudAuthHandler cloudAuthHandler, String string, ParseUser parseUser, ParseException parseException) {
        CloudAuthHandler.handleLogInResult(cloudAuthHandler, string, parseUser, parseException);
    }

    /**
     * Reuses the id as the password so a later logIn(id) with the same id matches this account.
     */
    private final void signUp(String id) {
        ParseUser parseUser = new ParseUser();
        parseUser.setUsername(id);
        parseUser.setPassword(id);
        parseUser.signUpInBackground(new SignUpListener(this));
    }

    private static final void handleSignUpResult(CloudAuthHandler cloudAuthHandler, ParseException parseException) {
        Intrinsics.checkNotNullParameter(cloudAuthHandler, "this$0");
        CloudHandlerInterface cloudHandlerInterface = cloudAuthHandler.handlerInterface;
        if (parseException == null) {
            cloudHandlerInterface.onSuccess();
        } else {
            cloudHandlerInterface.onError(parseException);
        }
    }

    /**
     * Three outcomes: success; not found, which leads to sign-up and a report only after sign-up
     * finishes; or any other error, which is passed on unchanged.
     */
    private static final void handleLogInResult(CloudAuthHandler cloudAuthHandler, String string, ParseUser parseUser, ParseException parseException) {
        Intrinsics.checkNotNullParameter(cloudAuthHandler, "this$0");
        Intrinsics.checkNotNullParameter(string, "$id");
        if (parseException == null) {
            cloudAuthHandler.handlerInterface.onSuccess();
        } else if (parseException.getCode() == ParseException.OBJECT_NOT_FOUND) {
            // no such user yet: create one with the same credentials
            cloudAuthHandler.signUp(string);
        } else {
            cloudAuthHandler.handlerInterface.onError(parseException);
        }
    }

    public final void logOut() {
        ParseUser.logOut();
    }

    /**
     * Returns false when Parse has no cached user, because null never equals a non-null username.
     */
    public final boolean isCurrentUser(String username) {
        Intrinsics.checkNotNullParameter(username, "username");
        ParseUser parseUser = ParseUser.getCurrentUser();
        return Intrinsics.areEqual(parseUser == null ? null : parseUser.getUsername(), username);
    }

    /**
     * Completes asynchronously; nothing is reported before Parse calls the LogInListener back.
     */
    public final void logIn(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        ParseUser.logInInBackground(id, id, new LogInListener(this, id));
    }
}
