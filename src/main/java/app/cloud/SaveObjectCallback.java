/*
 * Holds the listener and the very ParseObject being saved. When the save finishes,
 * ReceiverCloudHandler can build the TokenInfo from that same object, including its newly assigned
 * id.
 */
package app.cloud;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public final class SaveObjectCallback implements SaveCallback {
    public final TokenInfoListener listener;
    public final ParseObject object;

    public SaveObjectCallback(TokenInfoListener tokenInfoListener, ParseObject parseObject) {
        this.listener = tokenInfoListener;
        this.object = parseObject;
    }

    @Override
    public final void done(ParseException parseException) {
        ReceiverCloudHandler.onTokenInfoSaved(this.listener, this.object, parseException);
    }
}
