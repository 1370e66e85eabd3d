/*
 * Connects the Parse find callback for a pin lookup to ReceiverCloudHandler. done() passes the
 * rows and the error through onGamesFound to onGamesLoaded, which reports to the handler's
 * ReceiverListener.
 */
package app.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class ReceiverGamesFindCallback implements FindCallback<ParseObject> {
    public final ReceiverCloudHandler owner;

    public ReceiverGamesFindCallback(ReceiverCloudHandler receiverCloudHandler) {
        this.owner = receiverCloudHandler;
    }

    public final void onGamesFound(List list, ParseException parseException) {
        ReceiverCloudHandler.onGamesLoaded(this.owner, list, parseException);
    }

    @Override
    public final void done(List<ParseObject> object, ParseException throwable) {
        this.onGamesFound(object, throwable);
    }
}
