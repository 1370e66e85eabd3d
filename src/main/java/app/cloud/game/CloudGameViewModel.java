/*
 * Holds the cloud screen's game records and a cursor over them, along with the score mode, game
 * code and push-token info. updateGameList replaces the records, keeps one per round and moves the
 * cursor to the last record. selectNext and selectPrevious move the cursor but stop at the list
 * ends. Each cursor move publishes the selected round through roundLiveData, and the
 * current-record getters read the record at the cursor. fetchFcmToken requests a Firebase
 * Installations token asynchronously and passes the result to a callback.
 */
package app.cloud.game;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;

import app.game.GameRecord;
import app.game.NamedCount;
import brileren.counter.wittie.pochacounter.cloudScreen.NotificationKind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class CloudGameViewModel extends ViewModel {

    /**
     * Must be set before getCloudRegisterTokenInfo is read, otherwise that getter throws.
     */
    public TokenInfo cloudRegisterTokenInfo;

    private List<GameRecord> gameDataList = CollectionsKt.emptyList();
    /**
     * Index into gameDataList of the selected record. It stays -1 until updateGameList first runs,
     * so getCurrentRound and getCurrentEntries throw before then.
     */
    private int currentIndex = -1;

    private String gameCode = "";
    /**
     * Starts with -1 because currentIndex is initialized first. After that, each selectIndex call
     * sets the selected record's round here.
     */
    private MutableLiveData<Integer> roundLiveData = new MutableLiveData<>(currentIndex);
    private NotificationKind scoreMode = NotificationKind.ADDED;

    public void setCloudRegisterTokenInfo(TokenInfo tokenInfo) {
        Intrinsics.checkNotNullParameter(tokenInfo, "<set-?>");
        cloudRegisterTokenInfo = tokenInfo;
    }

    public void updateGameList(List<GameRecord> newGameDataList) {
        Intrinsics.checkNotNullParameter(newGameDataList, "newGameDataList");

        // Sorted by round with finished entries first, then one entry per round is kept.
        List<GameRecord> sortedGames = CollectionsKt
            .sortedWith(newGameDataList, ComparisonsKt.compareBy(IdSelector.INSTANCE, ActiveSelector.INSTANCE));
        HashSet<Integer> ids = new HashSet<>();
        ArrayList<GameRecord> list = new ArrayList<>();
        for (GameRecord e : sortedGames) {
            Integer round = e.getRound();
            // Set.add returns false for a round already seen, so only the first sorted record of
            // each round is kept. For example, a finished and an unfinished record for round 3
            // leave only the finished one.
            if (ids.add(round)) {
                list.add(e);
            }
        }

        gameDataList = list;
        // After every update, the last record in the list (the one with the highest round) becomes
        // selected.
        selectIndex(CollectionsKt.getLastIndex(gameDataList));
    }

    private void selectIndex(int index) {
        // Clamps the index to 0..lastIndex: with 4 records, 4 becomes 3 and -1 becomes 0. On an
        // empty list the upper bound is -1, so currentIndex becomes -1 and the get below throws
        // IndexOutOfBoundsException.
        int boundedIndex = RangesKt.coerceAtLeast(index, 0);
        currentIndex = RangesKt.coerceAtMost(boundedIndex, CollectionsKt.getLastIndex(gameDataList));
        roundLiveData.setValue(gameDataList.get(currentIndex).getRound());
    }

    public TokenInfo getCloudRegisterTokenInfo() {
        TokenInfo tokenInfo = cloudRegisterTokenInfo;
        // If setCloudRegisterTokenInfo has not been called, this throws
        // UninitializedPropertyAccessException instead of returning null.
        if (tokenInfo != null) {
            return tokenInfo;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cloudRegisterTokenInfo");
            return null;
        }
    }

    public int getCurrentRound() {
        GameRecord gameRecord = gameDataList.get(currentIndex);
        return gameRecord.getRound();
    }

    public void setGameCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        gameCode = str;
    }

    public void selectPrevious() {
        // On the first record this reselects index 0 and sets the same round again.
        selectIndex(currentIndex - 1);
    }

    public void setScoreMode(NotificationKind scoreMode) {
        Intrinsics.checkNotNullParameter(scoreMode, "<set-?>");
        this.scoreMode = scoreMode;
    }

    public MutableLiveData<Integer> getRoundLiveData() {
        return roundLiveData;
    }

    public void selectNext() {
        // On the last record this reselects it and sets the same round again.
        selectIndex(currentIndex + 1);
    }

    public NamedCount[] getCurrentEntries() {
        GameRecord gameRecord = gameDataList.get(currentIndex);
        return gameRecord.getPlayers();
    }

    /**
     * Needs a non-empty list, as do getFirstTimestamp and getLastRound.
     */
    public int getFirstRound() {
        GameRecord gameRecord = gameDataList.get(0);
        return gameRecord.getRound();
    }

    public String getFirstTimestamp() {
        GameRecord gameRecord = gameDataList.get(0);
        return gameRecord.getTimestamp();
    }

    public void toggleScoreMode() {
        // Any value other than ADDED switches to ADDED, so repeated calls alternate between the
        // two modes.
        scoreMode = scoreMode == NotificationKind.ADDED ? NotificationKind.SCORE : NotificationKind.ADDED;
    }

    public String getGameOwnerId() {
        // Returns an empty string when the list is empty or the first record has no owner id.
        GameRecord gameRecord = CollectionsKt.firstOrNull(gameDataList);
        if (gameRecord == null) {
            return "";
        }
        String ownerId = gameRecord.getOwnerId();
        return ownerId == null ? "" : ownerId;
    }

    public String getGameCode() {
        return gameCode;
    }

    public int getLastRound() {
        GameRecord gameRecord = gameDataList.get(CollectionsKt.getLastIndex(gameDataList));
        return gameRecord.getRound();
    }

    public boolean isFirstSelected() {
        return currentIndex == 0;
    }

    public boolean isLastSelected() {
        return currentIndex == CollectionsKt.getLastIndex(gameDataList);
    }

    public boolean hasFinishedGame() {
        // Stops at the first finished record and returns true; an empty list returns false.
        Iterator<GameRecord> iterator = gameDataList.iterator();
        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!iterator.next().isFinished());

        return true;
    }

    public NotificationKind getScoreMode() {
        return scoreMode;
    }

    public void fetchFcmToken(Function1<? super String, Unit> onTokenRetrieved) {
        Intrinsics.checkNotNullParameter(onTokenRetrieved, "onTokenRetrieved");
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Passes forceRefresh false, so Firebase may return a cached installation token. The
        // listener runs whether or not the task succeeds.
        FirebaseInstallations.getInstance().getToken(false)
            .addOnCompleteListener(task -> onTokenResult(onTokenRetrieved, task));
    }

    private static void onTokenResult(Function1 onTokenRetrieved, Task task) {
        Intrinsics.checkNotNullParameter(onTokenRetrieved, "$onTokenRetrieved");
        Intrinsics.checkNotNullParameter(task, "task");
        // Unless task.isSuccessful() holds, the callback receives an empty string rather than null.
        String token = "";
        if (task.isSuccessful()) {
            // On success the result is cast to InstallationTokenResult, and a null token fails the
            // check below with NullPointerException.
            String data = ((InstallationTokenResult) task.getResult()).getToken();
            Intrinsics.checkNotNullExpressionValue(data, "task.result.token");
            token = data;
        }

        onTokenRetrieved.invoke(token);
    }
}
