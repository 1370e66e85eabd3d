/*
 * Sends a finished game save to SenderCloudHandler.onSaveResult, which chooses between onSent and
 * onSendFailure.
 */
package app.cloud;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class SenderSaveCallback implements SaveCallback {
    public final SenderCloudHandler owner;

    public SenderSaveCallback(SenderCloudHandler senderCloudHandler) {
        this.owner = senderCloudHandler;
    }

    @Override
    public final void done(ParseException parseException) {
        SenderCloudHandler.onSaveResult(this.owner, parseException);
    }
}
