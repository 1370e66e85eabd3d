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
import r4.l_2;
import s4.k_2;

public final class SenderCloudHandler extends CloudAuthHandler {
    private final SenderListener senderListener;

    public SenderCloudHandler(SenderListener senderListener) {
        super((CloudHandlerInterface)senderListener);
        k_2.d(senderListener, "senderListener");
        this.senderListener = senderListener;
    }

    public static void onSaveResult(SenderCloudHandler senderCloudHandler, ParseException parseException) {
        SenderCloudHandler.handleSaveResult(senderCloudHandler, parseException);
    }

    public static void onGamesFoundForSender(l_2 function1, List list, ParseException parseException) {
        SenderCloudHandler.filterGames(function1, list, parseException);
    }

    private static final void filterGames(l_2 function1, List list, ParseException parseException) {
        k_2.d(function1, "$listener");
        Collection collection;
        if (parseException == null && !list.isEmpty()) {
            k_2.c(list, "objectList");
            ArrayList tokenInfos = new ArrayList<>(h4.j_2.o(list, 10));
            for (ParseObject parseObject : (List<ParseObject>)list) {
                k_2.c(parseObject, "it");
                tokenInfos.add(TokenInfo.companion.fromParseObject(parseObject));
            }
            // keep only entries that carry a token
            collection = new ArrayList<>();
            for (Object tokenInfo : tokenInfos) {
                if (((TokenInfo)tokenInfo).getToken().length() > 0) {
                    collection.add(tokenInfo);
                }
            }
        } else {
            collection = h4.j_2.f();
        }
        function1.m(collection);
    }

    private static final void handleSaveResult(SenderCloudHandler senderCloudHandler, ParseException parseException) {
        k_2.d(senderCloudHandler, "this$0");
        SenderListener senderListener = senderCloudHandler.senderListener;
        if (parseException == null) {
            senderListener.onSent();
        } else {
            senderListener.onSendFailure(parseException.getCause());
        }
    }

    public final void fetchGames(String gameCode, l_2<? super List<TokenInfo>, g4.v_2> function1) {
        k_2.d(gameCode, "gameCode");
        k_2.d(function1, "listener");
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery((String)"notifications_token_info");
        parseQuery.whereEqualTo("TAG_GAME_CODE", (Object)gameCode);
        parseQuery.findInBackground(new GameListFindCallback(function1));
    }

    public final void saveGame(String pin, GameRecord cloudGameData) {
        k_2.d(pin, "pin");
        k_2.d(cloudGameData, "cloudGameData");
        ParseObject parseObject = cloudGameData.toParseObject(pin);
        ParseACL parseACL = new ParseACL();
        parseACL.setPublicReadAccess(true);
        parseACL.setWriteAccess(ParseUser.getCurrentUser(), true);
        g4.v_2 unit = g4.v_2.a;
        parseObject.setACL(parseACL);
        parseObject.saveInBackground(new SenderSaveCallback(this));
    }
}
