package app.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class TokenInfoFindCallback implements FindCallback {
    public final String gameCode;
    public final TokenInfoListener listener;

    public TokenInfoFindCallback(TokenInfoListener tokenInfoListener, String string) {
        this.listener = tokenInfoListener;
        this.gameCode = string;
    }

    public final void onGamesFound(List list, ParseException parseException) {
        ReceiverCloudHandler.onGamesFoundByCode(this.listener, this.gameCode, list, parseException);
    }

    @Override
    public final void done(Object object, Throwable throwable) {
        this.onGamesFound((List)object, (ParseException)throwable);
    }
}
