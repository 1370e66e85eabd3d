package app.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;
import r4.l_2;

public final class GameListFindCallback implements FindCallback {
    public final l_2 listener;

    public GameListFindCallback(l_2 function1) {
        this.listener = function1;
    }

    public final void onGamesFound(List list, ParseException parseException) {
        SenderCloudHandler.onGamesFoundForSender(this.listener, list, parseException);
    }

    @Override
    public final void done(Object object, Throwable throwable) {
        this.onGamesFound((List)object, (ParseException)throwable);
    }
}
