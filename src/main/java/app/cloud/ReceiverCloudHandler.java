/*
 * Runs the receiving side's Parse work: it looks up shared games by pin, and finds or saves one
 * notification token record per game code. Each public method starts a background Parse call with
 * a small callback object. That object's done() calls a static on... method here, which forwards
 * to a private handle... method. The handler converts the rows into GameRecord or TokenInfo values
 * and reports them. Game results go to the ReceiverListener fixed at construction. Token results
 * go to the TokenInfoListener passed with each call.
 */
package app.cloud;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import app.cloud.game.TokenInfo;
import app.cloud.game.TokenInfoFactory;
import app.game.GameRecord;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ReceiverCloudHandler extends CloudAuthHandler {
    /**
     * The same object is also passed to super as the login listener, so one listener gets both
     * login and game-lookup outcomes.
     */
    private final ReceiverListener receiverListener;

    public ReceiverCloudHandler(ReceiverListener receiverListener) {
        super(receiverListener);
        Intrinsics.checkNotNullParameter(receiverListener, "receiverListener");
        this.receiverListener = receiverListener;
    }

    public static void onGamesLoaded(ReceiverCloudHandler receiverCloudHandler, List list, ParseException parseException) {
        ReceiverCloudHandler.handleGamesLoaded(receiverCloudHandler, list, parseException);
    }

    /**
     * Static entry points so TokenInfoFindCallback, ReceiverGamesFindCallback and
     * SaveObjectCallback can reach the private handlers.
     */
    public static void onTokenInfosFound(TokenInfoListener tokenInfoListener, String string, List list, ParseException parseException) {
        ReceiverCloudHandler.handleTokenInfosFound(tokenInfoListener, string, list, parseException);
    }

    public static void onTokenInfoSaved(TokenInfoListener tokenInfoListener, ParseObject parseObject, ParseException parseException) {
        ReceiverCloudHandler.handleTokenInfoSaved(tokenInfoListener, parseObject, parseException);
    }

    /**
     * On success the listener always gets exactly one TokenInfo: the first row, or a new unsaved
     * one for gameCode when nothing matched. Any further rows are ignored. findTokenInfo sets no
     * sort order, so which row counts as first depends on the order Parse returns.
     */
    private static final void handleTokenInfosFound(TokenInfoListener tokenInfoListener, String string, List list, ParseException parseException) {
        Intrinsics.checkNotNullParameter(tokenInfoListener, "$listener");
        Intrinsics.checkNotNullParameter(string, "$gameCode");
        if (parseException == null) {
            // On success Parse must supply a non-null list; a null list throws here instead of
            // reaching the listener.
            Intrinsics.checkNotNullExpressionValue(list, "objectList");
            TokenInfo tokenInfo;
            if (!list.isEmpty()) {
                Object first = CollectionsKt.first(list);
                Intrinsics.checkNotNullExpressionValue(first, "objectList.first()");
                tokenInfo = TokenInfo.Companion.fromParseObject((ParseObject)first);
            } else {
                tokenInfo = TokenInfoFactory.createUnsavedTokenInfo(string);
            }
            tokenInfoListener.onTokenInfoReceived(tokenInfo);
        } else {
            tokenInfoListener.onTokenInfoError(parseException);
        }
    }

    /**
     * Maps every row to a GameRecord in query order, which is newest first when the query comes
     * from findGameByPin. A successful query with no rows calls onGamesReceived with an empty
     * list, not onReceiveFailure.
     */
    private static final void handleGamesLoaded(ReceiverCloudHandler receiverCloudHandler, List list, ParseException parseException) {
        Intrinsics.checkNotNullParameter(receiverCloudHandler, "this$0");
        ReceiverListener receiverListener = receiverCloudHandler.receiverListener;
        if (parseException == null) {
            Intrinsics.checkNotNullExpressionValue(list, "objectList");
            // The list's size is used as the initial capacity, so three rows give a capacity of 3.
            ArrayList<GameRecord> arrayList = new ArrayList<GameRecord>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ParseObject parseObject : (List<ParseObject>)list) {
                Intrinsics.checkNotNullExpressionValue(parseObject, "it");
                arrayList.add(GameRecord.factory.fromParseObject(parseObject));
            }
            receiverListener.onGamesReceived(arrayList);
        } else {
            receiverListener.onReceiveFailure(parseException);
        }
    }

    /**
     * Reads the saved object back into a TokenInfo, so the listener sees the object's state after
     * the save, including the objectId Parse assigns to a new row.
     */
    private static final void handleTokenInfoSaved(TokenInfoListener tokenInfoListener, ParseObject parseObject, ParseException parseException) {
        Intrinsics.checkNotNullParameter(tokenInfoListener, "$listener");
        Intrinsics.checkNotNullParameter(parseObject, "$this_with");
        if (parseException == null) {
            tokenInfoListener.onTokenInfoReceived(TokenInfo.Companion.fromParseObject(parseObject));
        } else {
            tokenInfoListener.onTokenInfoError(parseException);
        }
    }

    /**
     * Queries only when cloudProfileId is the logged-in Parse user. Otherwise it reports the error
     * at once on the caller's thread, and no query is made.
     */
    public final void findTokenInfo(String cloudProfileId, String gameCode, TokenInfoListener tokenInfoListener) {
        Intrinsics.checkNotNullParameter(cloudProfileId, "cloudProfileId");
        Intrinsics.checkNotNullParameter(gameCode, "gameCode");
        Intrinsics.checkNotNullParameter(tokenInfoListener, "listener");
        if (this.isCurrentUser(cloudProfileId)) {
            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("notifications_token_info");
            parseQuery.whereEqualTo("TAG_GAME_CODE", gameCode);
            parseQuery.findInBackground(new TokenInfoFindCallback(tokenInfoListener, gameCode));
        } else {
            tokenInfoListener.onTokenInfoError(new IllegalStateException("User not authenticated"));
        }
    }

    /**
     * Sorts descending by TAG_TIMESTAMP so the newest game for a pin comes first; no result limit
     * is set here.
     */
    public final void findGameByPin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("game_data_v1");
        parseQuery.whereEqualTo("TAG_PIN", pin);
        parseQuery.orderByDescending("TAG_TIMESTAMP");
        parseQuery.findInBackground(new ReceiverGamesFindCallback(this));
    }

    /**
     * Precondition: a Parse user must be logged in, because the current user's objectId is read
     * without a null check.
     */
    public final void saveTokenInfo(String gameOwnerId, TokenInfo tokenInfo, TokenInfoListener tokenInfoListener) {
        Intrinsics.checkNotNullParameter(gameOwnerId, "gameOwnerId");
        Intrinsics.checkNotNullParameter(tokenInfo, "tokenInfo");
        Intrinsics.checkNotNullParameter(tokenInfoListener, "listener");
        String string = ParseUser.getCurrentUser().getObjectId();
        ParseObject parseObject = tokenInfo.toParseObject();
        // An objectId of "-1" marks a TokenInfo that was never saved, so the save creates a new
        // row; any other id points the save at that existing row.
        if (!Intrinsics.areEqual(tokenInfo.getObjectId(), "-1")) {
            parseObject.setObjectId(tokenInfo.getObjectId());
        }
        // Only the current user may write and read the record; the game owner gets read access
        // only.
        ParseACL parseACL = new ParseACL();
        parseACL.setWriteAccess(string, true);
        parseACL.setReadAccess(string, true);
        parseACL.setReadAccess(gameOwnerId, true);
        parseObject.setACL(parseACL);
        parseObject.saveInBackground(new SaveObjectCallback(tokenInfoListener, parseObject));
    }
}
