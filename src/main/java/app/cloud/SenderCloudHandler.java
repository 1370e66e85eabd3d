/*
 * Runs the sending side's Parse work: it publishes a GameRecord under a pin and reads the
 * notification token records stored for a game code. saveGame passes a SenderSaveCallback to
 * Parse, which comes back through onSaveResult to handleSaveResult and then to the
 * SenderListener's onSent or onSendFailure. fetchTokenInfos passes a GameListFindCallback, which
 * comes back through onTokenInfosFound to filterTokenInfos and finally to the Kotlin function
 * given by the caller. Login comes from CloudAuthHandler, using the same SenderListener as its
 * CloudHandlerInterface.
 */
package app.cloud;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.cloud.game.TokenInfo;
import app.game.GameRecord;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SenderCloudHandler extends CloudAuthHandler {
    /**
     * This listener also receives the login outcomes, because it is passed to super as well.
     */
    private final SenderListener senderListener;

    public SenderCloudHandler(SenderListener senderListener) {
        super(senderListener);
        Intrinsics.checkNotNullParameter(senderListener, "senderListener");
        this.senderListener = senderListener;
    }

    public static void onSaveResult(SenderCloudHandler senderCloudHandler, ParseException parseException) {
        SenderCloudHandler.handleSaveResult(senderCloudHandler, parseException);
    }

    public static void onTokenInfosFound(Function1 function1, List list, ParseException parseException) {
        SenderCloudHandler.filterTokenInfos(function1, list, parseException);
    }

    /**
     * Both a query error and an empty result reach the listener as an empty list; the error itself
     * is not passed on. On success every row becomes a TokenInfo, and only the ones with a
     * non-empty token are kept. For example, rows with tokens "a", "" and "b" yield a list of two.
     */
    private static final void filterTokenInfos(Function1 function1, List list, ParseException parseException) {
        Intrinsics.checkNotNullParameter(function1, "$listener");
        Collection collection;
        // isEmpty is only evaluated when there is no error, because of the short-circuit &&.
        if (parseException == null && !list.isEmpty()) {
            Intrinsics.checkNotNullExpressionValue(list, "objectList");
            ArrayList tokenInfos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ParseObject parseObject : (List<ParseObject>)list) {
                Intrinsics.checkNotNullExpressionValue(parseObject, "it");
                tokenInfos.add(TokenInfo.Companion.fromParseObject(parseObject));
            }
            // keep only entries that carry a token
            collection = new ArrayList<>();
            for (Object tokenInfo : tokenInfos) {
                if (((TokenInfo)tokenInfo).getToken().length() > 0) {
                    collection.add(tokenInfo);
                }
            }
        } else {
            collection = CollectionsKt.emptyList();
        }
        function1.invoke(collection);
    }

    /**
     * Turns the save result into exactly one listener call: onSent when there was no error,
     * otherwise onSendFailure with the ParseException.
     */
    private static final void handleSaveResult(SenderCloudHandler senderCloudHandler, ParseException parseException) {
        Intrinsics.checkNotNullParameter(senderCloudHandler, "this$0");
        SenderListener senderListener = senderCloudHandler.senderListener;
        if (parseException == null) {
            senderListener.onSent();
        } else {
            senderListener.onSendFailure(parseException);
        }
    }

    /**
     * No login check is made here; the listener runs from the Parse callback once the query
     * finishes.
     */
    public final void fetchTokenInfos(String gameCode, Function1<? super List<TokenInfo>, kotlin.Unit> function1) {
        Intrinsics.checkNotNullParameter(gameCode, "gameCode");
        Intrinsics.checkNotNullParameter(function1, "listener");
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("notifications_token_info");
        parseQuery.whereEqualTo("TAG_GAME_CODE", gameCode);
        parseQuery.findInBackground(new GameListFindCallback(function1));
    }

    /**
     * Precondition: a Parse user must be logged in, because the current user is used to grant
     * write access.
     */
    public final void saveGame(String pin, GameRecord cloudGameData) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(cloudGameData, "cloudGameData");
        ParseObject parseObject = cloudGameData.toParseObject(pin);
        // Anyone may read the published game, so receivers can find it by pin, but only the
        // current user may change it.
        ParseACL parseACL = new ParseACL();
        parseACL.setPublicReadAccess(true);
        parseACL.setWriteAccess(ParseUser.getCurrentUser(), true);
        parseObject.setACL(parseACL);
        parseObject.saveInBackground(new SenderSaveCallback(this));
    }
}
