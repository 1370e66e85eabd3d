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
import s4.k_2;

public final class ReceiverCloudHandler extends CloudAuthHandler {
    private final ReceiverListener receiverListener;

    public ReceiverCloudHandler(ReceiverListener receiverListener) {
        super((CloudHandlerInterface)receiverListener);
        k_2.d(receiverListener, "receiverListener");
        this.receiverListener = receiverListener;
    }

    public static void onGamesLoaded(ReceiverCloudHandler receiverCloudHandler, List list, ParseException parseException) {
        ReceiverCloudHandler.handleGamesLoaded(receiverCloudHandler, list, parseException);
    }

    public static void onGamesFoundByCode(TokenInfoListener tokenInfoListener, String string, List list, ParseException parseException) {
        ReceiverCloudHandler.handleGamesFound(tokenInfoListener, string, list, parseException);
    }

    public static void onTokenInfoSaved(TokenInfoListener tokenInfoListener, ParseObject parseObject, ParseException parseException) {
        ReceiverCloudHandler.handleTokenInfoLoaded(tokenInfoListener, parseObject, parseException);
    }

    private static final void handleGamesFound(TokenInfoListener tokenInfoListener, String string, List list, ParseException parseException) {
        k_2.d(tokenInfoListener, "$listener");
        k_2.d(string, "$gameCode");
        if (parseException == null) {
            k_2.c(list, "objectList");
            TokenInfo tokenInfo;
            if (!list.isEmpty()) {
                Object first = h4.j_2.x(list);
                k_2.c(first, "objectList.first()");
                tokenInfo = TokenInfo.companion.fromParseObject((ParseObject)first);
            } else {
                tokenInfo = TokenInfoFactory.createUnsavedTokenInfo(string);
            }
            tokenInfoListener.onTokenInfoReceived(tokenInfo);
        } else {
            tokenInfoListener.onTokenInfoError((Throwable)((Object)parseException));
        }
    }

    private static final void handleGamesLoaded(ReceiverCloudHandler receiverCloudHandler, List list, ParseException parseException) {
        k_2.d(receiverCloudHandler, "this$0");
        ReceiverListener receiverListener = receiverCloudHandler.receiverListener;
        if (parseException == null) {
            k_2.c(list, "objectList");
            ArrayList<GameRecord> arrayList = new ArrayList<GameRecord>(h4.j_2.o(list, 10));
            for (ParseObject parseObject : (List<ParseObject>)list) {
                k_2.c(parseObject, "it");
                arrayList.add(GameRecord.factory.fromParseObject(parseObject));
            }
            receiverListener.onGamesReceived(arrayList);
        } else {
            receiverListener.onReceiveFailure((Throwable)((Object)parseException));
        }
    }

    private static final void handleTokenInfoLoaded(TokenInfoListener tokenInfoListener, ParseObject parseObject, ParseException parseException) {
        k_2.d(tokenInfoListener, "$listener");
        k_2.d(parseObject, "$this_with");
        if (parseException == null) {
            tokenInfoListener.onTokenInfoReceived(TokenInfo.companion.fromParseObject(parseObject));
        } else {
            tokenInfoListener.onTokenInfoError((Throwable)((Object)parseException));
        }
    }

    public final void findTokenInfo(String cloudProfileId, String gameCode, TokenInfoListener tokenInfoListener) {
        k_2.d(cloudProfileId, "cloudProfileId");
        k_2.d(gameCode, "gameCode");
        k_2.d(tokenInfoListener, "listener");
        if (this.isCurrentUser(cloudProfileId)) {
            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery((String)"notifications_token_info");
            parseQuery.whereEqualTo("TAG_GAME_CODE", (Object)gameCode);
            parseQuery.findInBackground(new TokenInfoFindCallback(tokenInfoListener, gameCode));
        } else {
            tokenInfoListener.onTokenInfoError((Throwable)((Object)new IllegalStateException("User not authenticated")));
        }
    }

    public final void findGameByPin(String pin) {
        k_2.d(pin, "pin");
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery((String)"game_data_v1");
        parseQuery.whereEqualTo("TAG_PIN", (Object)pin);
        parseQuery.orderByDescending("TAG_TIMESTAMP");
        parseQuery.findInBackground(new ReceiverGamesFindCallback(this));
    }

    public final void saveTokenInfo(String gameOwnerId, TokenInfo tokenInfo, TokenInfoListener tokenInfoListener) {
        k_2.d(gameOwnerId, "gameOwnerId");
        k_2.d(tokenInfo, "tokenInfo");
        k_2.d(tokenInfoListener, "listener");
        String string = ParseUser.getCurrentUser().getObjectId();
        ParseObject parseObject = tokenInfo.toParseObject();
        if (!k_2.a(tokenInfo.getObjectId(), "-1")) {
            parseObject.setObjectId(tokenInfo.getObjectId());
        }
        ParseACL parseACL = new ParseACL();
        parseACL.setWriteAccess(string, true);
        parseACL.setReadAccess(string, true);
        parseACL.setReadAccess(gameOwnerId, true);
        g4.v_2 unit = g4.v_2.a;
        parseObject.setACL(parseACL);
        parseObject.saveInBackground(new SaveObjectCallback(tokenInfoListener, parseObject));
    }
}
