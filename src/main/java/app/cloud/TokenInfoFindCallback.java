/*
 * Connects a Parse find callback for token records to ReceiverCloudHandler. It keeps gameCode so
 * that an empty result can still produce an unsaved TokenInfo for that code, which the listener
 * can later save.
 */
package app.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class TokenInfoFindCallback implements FindCallback<ParseObject> {
    public final String gameCode;
    public final TokenInfoListener listener;

    public TokenInfoFindCallback(TokenInfoListener tokenInfoListener, String string) {
        this.listener = tokenInfoListener;
        this.gameCode = string;
    }

    public final void onTokenInfosFound(List list, ParseException parseException) {
        ReceiverCloudHandler.onTokenInfosFound(this.listener, this.gameCode, list, parseException);
    }

    @Override
    public final void done(List<ParseObject> object, ParseException throwable) {
        this.onTokenInfosFound(object, throwable);
    }
}
