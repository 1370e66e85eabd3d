/*
 * Turns a Parse find callback into a Kotlin function call. done() forwards the rows and the error
 * to SenderCloudHandler.onTokenInfosFound, which filters them into TokenInfo values before calling
 * listener.
 */
package app.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class GameListFindCallback implements FindCallback<ParseObject> {
    /**
     * Called once for each query with the filtered, possibly empty, list.
     */
    public final Function1 listener;

    public GameListFindCallback(Function1 function1) {
        this.listener = function1;
    }

    public final void onTokenInfosFound(List list, ParseException parseException) {
        SenderCloudHandler.onTokenInfosFound(this.listener, list, parseException);
    }

    @Override
    public final void done(List<ParseObject> object, ParseException throwable) {
        this.onTokenInfosFound(object, throwable);
    }
}
