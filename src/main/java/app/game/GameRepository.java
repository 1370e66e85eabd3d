/*
 * Holds the game's data in two stores: a SharedPreferences file for small settings, and the Room
 * database for players, per-round score entries and saved games. The suits header, round count,
 * widget game index and cloud PIN go through preference delegates, each keyed by its entry in
 * propertyRefs. Per-round suit choices are written directly under keys that end in the round
 * number. Database access goes through DAOs taken from a lazily built database. Methods that
 * change player rows (updatePlayer, updatePlayerScore, resetRound) call the optional listener
 * afterwards; inserts, deletes and score entries do not.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KMutableProperty1;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import brileren.counter.wittie.pochacounter.data.BrilerenDatabase;
import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit;

import app.mainscreen.BooleanPreferenceDelegate;
import app.mainscreen.IntPreferenceDelegate;
import app.mainscreen.StringPreferenceDelegate;

@SuppressLint("LogNotTimber")
public final class GameRepository {

    /**
     * Holds the database built by DatabaseProvider; the first getDatabase call opens it, and later
     * calls reuse the same instance.
     */
    private final Lazy database$delegate;
    /**
     * Both stamps saved games and parses their dates back in gameComparator, so stored date
     * strings must keep this pattern; a string that does not match makes sorting throw. The
     * pattern has minute resolution, so two games saved in the same minute compare equal and keep
     * their query order.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    /**
     * Called after player rows change; it stays null until setListener runs, and each call site
     * checks for null.
     */
    private Function0<Unit> listener;
    private final SharedPreferences prefs;

    private final IntPreferenceDelegate roundsSetting;

    private final BooleanPreferenceDelegate suitsHeaderSetting;

    private final IntPreferenceDelegate widgetIndexSetting;

    private final StringPreferenceDelegate cloudPinSetting;

    /**
     * Upper end of the widget game index range; the lower end comes from getLowestGameIndex.
     */
    private final int maxGameIndex = 1;
    // Orders games newest first by their stored date
    private final Comparator<OldGame> gameComparator = (firstGame, secondGame) -> {
        try {
            Date firstDate = dateFormat.parse(firstGame.getDate());
            Date secondDate = dateFormat.parse(secondGame.getDate());
            return -firstDate.compareTo(secondDate);
        } catch (ParseException e) {
            // ParseException is checked and a Comparator lambda cannot declare it, so sneakyThrow
            // rethrows it unchanged.
            throw sneakyThrow(e);
        }
    };

    /**
     * Reads the settings file and wires each setting to its key and default: suits header shown,
     * zero rounds, widget index 1.
     */
    public GameRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("wittie.shared.preferences.game", Context.MODE_PRIVATE);
        Intrinsics.checkNotNull(sharedPreferences);
        this.prefs = sharedPreferences;
        this.suitsHeaderSetting = new BooleanPreferenceDelegate(this.prefs, "KEY_SUITS_HEADER", true);
        this.roundsSetting = new IntPreferenceDelegate(this.prefs, "KEY_NUMBER_OF_ROUNDS", 0);
        this.widgetIndexSetting = new IntPreferenceDelegate(this.prefs, "KEY_WIDGET_GAME_INDEX", 1);
        // generateCloudPin runs on every construction, and its result is handed to the delegate as
        // the default value for this key.
        this.cloudPinSetting = new StringPreferenceDelegate(this.prefs, "18fec031-1d14-414b-af8d-ffee8fc543bf", generateCloudPin());
        // Only wraps the provider; the database is not opened here.
        this.database$delegate = LazyKt.lazy(new DatabaseProvider(context));
    }

    private final GameResultDao getScoreDao() {
        return getDatabase().resultDao();
    }

    /**
     * With N saved games the lower bound is -(N - 1). For example, 4 games give -3, so the widget
     * index runs from -3 up to maxGameIndex (1). With no games this gives 1, so the index cannot
     * be decreased.
     */
    private final int getLowestGameIndex() {
        return -(getOldGameDao().countOldGames() - 1);
    }

    /**
     * Builds the name, a blank line, then the total. For example, a player with entries 3 and 5
     * gives the name, two line breaks, then 8. The total is summed from the score table on each
     * call.
     */
    private final String formatPlayerSummary(Player player) {
        String stringFormat = String.format("%s\n\n%d", Arrays.copyOf(new Object[]{player.getName(), Integer.valueOf(getTotalScore(player.getId()))}, 2));
        Intrinsics.checkNotNullExpressionValue(stringFormat, "java.lang.String.format(format, *args)");
        return stringFormat;
    }

    private final String generateCloudPin() {
        SecureRandom random = new SecureRandom();
        // nextInt(100000) gives 0 to 99999, and padStart widens it to five digits, so 42 becomes
        // 00042 and every PIN has exactly five characters.
        String pinDigits = String.valueOf(random.nextInt(100000));
        return StringsKt.padStart(pinDigits, 5, '0');
    }

    private final BrilerenDatabase getDatabase() {
        return (BrilerenDatabase) this.database$delegate.getValue();
    }

    private final OldGameDao getOldGameDao() {
        return getDatabase().oldGameDao();
    }

    private final PlayerDao getPlayerDao() {
        return getDatabase().playerDao();
    }

    /**
     * Each entry gets a fresh random UUID string as its id. setRoundScore, by contrast, writes
     * back the entry it finds for the player and round.
     */
    public final void addScoreEntry(String playerId, int round, int score) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        getScoreDao().insert(new GameResult(playerId, round, score, UUID.randomUUID().toString()));
    }

    /**
     * Sets each player's total to the start score times the multiplier; for example, start score 4
     * with multiplier 3 stores 12. updatePlayerScore notifies the listener once per player.
     */
    public final void applyMultiplier(int multiplier) {
        for (Player player : getPlayerDao().getAllPlayers()) {
            updatePlayerScore(player.getId(), player.getStartScore() * multiplier);
        }
    }

    /**
     * With 3 saved games the lowest index is -2, so index 0 can still decrease and -2 cannot. Each
     * call counts the games in the database.
     */
    public final boolean canDecreaseWidgetGameIndex() {
        return getWidgetGameIndex() > getLowestGameIndex();
    }

    /**
     * Index 1 is the top, so only indexes 0 and below can increase.
     */
    public final boolean canIncreaseWidgetGameIndex() {
        return getWidgetGameIndex() < maxGameIndex;
    }

    /**
     * Clearing the preferences also removes the round count, the suit choices, the widget index
     * and the cloud PIN. Saved old games stay in the database.
     */
    public final void clearAll() {
        this.prefs.edit().clear().apply();
        getPlayerDao().deleteAll();
        getScoreDao().deleteAll();
    }

    /**
     * Removes every score entry but keeps the player rows and their stored totals.
     */
    public final void clearScores() {
        getScoreDao().deleteAll();
    }

    public final void deleteOldGame(OldGame oldGame) {
        Intrinsics.checkNotNullParameter(oldGame, "oldGame");
        getOldGameDao().deleteOldGame(oldGame);
    }

    public final String getCloudPin() {
        return this.cloudPinSetting.getValue(this, propertyRefs[3]);
    }

    /**
     * Uses the current round count as the round key, matching setSelectedSuit.
     */
    public final Suit getCurrentSuit() {
        return getSelectedSuit(getNumberOfRounds());
    }

    public final OldGame getOldGame(String gameId) {
        Intrinsics.checkNotNullParameter(gameId, "gameId");
        return getOldGameDao().getOldGameById(gameId);
    }

    /**
     * Loads every row, then sorts them newest first in memory with gameComparator.
     */
    public final List<OldGame> getOldGames() {
        List<OldGame> allOldGames = getOldGameDao().getAllOldGames();
        List<OldGame> result = CollectionsKt.sortedWith(allOldGames, gameComparator);
        return result;
    }

    public final int getNumberOfRounds() {
        return this.roundsSetting.getValue(this, propertyRefs[1]);
    }

    /**
     * Pairs the stored player with a total summed from the score table, next to the player's start
     * score.
     */
    public final PlayerStats getPlayerStats(Player player) {
        Intrinsics.checkNotNullParameter(player, "player");
        String id = player.getId();
        String name = player.getName();
        return new PlayerStats(id, name, getTotalScore(player.getId()), player.getStartScore());
    }

    public final String getPlayerSummary(int position) {
        return formatPlayerSummary(getPlayerAt(position));
    }

    public final int getPlayersCount() {
        return getPlayerDao().countPlayers();
    }

    public final boolean getShouldShowSuitsHeader() {
        return this.suitsHeaderSetting.getValue(this, propertyRefs[0]);
    }

    public final List<OldGame> getStarredGames() {
        return CollectionsKt.sortedWith(getOldGameDao().getStarredOldGames(), gameComparator);
    }

    public final int getWidgetGameIndex() {
        return this.widgetIndexSetting.getValue(this, propertyRefs[2]);
    }

    public final void incrementRounds() {
        setNumberOfRounds(getNumberOfRounds() + 1);
    }

    public final boolean isGameEmpty() {
        boolean hasStarted = hasStartedGame();
        return !hasStarted;
    }

    /**
     * True when there are no players, or when the DAO's round count differs from the player count;
     * the two counts come from separate queries.
     */
    public final boolean isRoundComplete() {
        return getPlayersCount() == 0 || getPlayerDao().countRounds() != getPlayersCount();
    }

    public final void resetCloudPin() {
        setCloudPin(generateCloudPin());
    }

    public final void resetNumberOfRounds() {
        setNumberOfRounds(0);
    }

    /**
     * Marks every player as having no start score by writing Integer.MIN_VALUE, the value a new
     * Player gets. It then replaces all rows in one call and notifies the listener once.
     */
    public final void resetRound() {
        List<Player> allPlayers = getPlayerDao().getAllPlayers();
        for (Player player : allPlayers) {
            player.setStartScore(Integer.MIN_VALUE);
        }
        getPlayerDao().replaceAll(allPlayers);
        Function0<Unit> function0 = this.listener;
        if (function0 != null) {
            function0.invoke();
        }
    }

    /**
     * Stamps the current time with dateFormat and stores the game unstarred under a new random id.
     * The id is returned so the caller can later pass it to updateGame.
     */
    public final String saveGame(GameState gameData) {
        Intrinsics.checkNotNullParameter(gameData, "gameData");
        String date = this.dateFormat.format(new Date());
        Intrinsics.checkNotNullExpressionValue(date, "dateFormat.format(Date())");
        OldGame oldGame = new OldGame(date, gameData, false);
        saveOldGame(oldGame);
        return oldGame.getId();
    }

    public final void savePlayers(List<Player> player) {
        Intrinsics.checkNotNullParameter(player, "player");
        getPlayerDao().insertPlayers(player);
    }

    public final void saveOldGame(OldGame oldGame) {
        Intrinsics.checkNotNullParameter(oldGame, "oldGame");
        getOldGameDao().insertOldGame(oldGame);
    }

    public final void saveOldGames(List<OldGame> oldGames) {
        Intrinsics.checkNotNullParameter(oldGames, "oldGames");
        getOldGameDao().insertOldGames(oldGames);
    }

    /**
     * Each round has its own key; for example, round 3 is stored under KEY_SELECTED_SUIT_3 and
     * holds the suit's index.
     */
    public final void saveSelectedSuit(int round, Suit suit) {
        Intrinsics.checkNotNullParameter(suit, "suit");
        this.prefs.edit().putInt("KEY_SELECTED_SUIT_" + round, suit.getIndex()).apply();
    }

    /**
     * A game counts as started once the round setting is above zero or the player DAO reports any
     * rounds.
     */
    public final boolean hasStartedGame() {
        return getNumberOfRounds() > 0 || getPlayerDao().countRounds() > 0;
    }

    /**
     * A started game gets a fresh cloud PIN, which is stored, so the game keeps its code.
     */
    public final void startGame() {
        resetCloudPin();
    }

    public final void setCloudPin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "<set-?>");
        this.cloudPinSetting.setValue(this, propertyRefs[3], pin);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public final void setListener(Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final void setNumberOfRounds(int rounds) {
        this.roundsSetting.setValue(this, propertyRefs[1], rounds);
    }

    /**
     * Looks up the existing entry for this player and round, changes its score and writes the same
     * object back through insert, so the entry keeps its id.
     */
    public final void setRoundScore(String playerId, int round, int score) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        GameResult gameResultFindByPlayerAndRound = getScoreDao().findByPlayerAndRound(playerId, round);
        gameResultFindByPlayerAndRound.setScore(score);
        getScoreDao().insert(gameResultFindByPlayerAndRound);
    }

    /**
     * Stored under the current round count, so getCurrentSuit reads it back only until the round
     * count changes.
     */
    public final void setSelectedSuit(Suit value) {
        Intrinsics.checkNotNullParameter(value, "value");
        saveSelectedSuit(getNumberOfRounds(), value);
    }

    public final void setShouldShowSuitsHeader(boolean show) {
        this.suitsHeaderSetting.setValue(this, propertyRefs[0], show);
    }

    public final void setWidgetGameIndex(int index) {
        this.widgetIndexSetting.setValue(this, propertyRefs[2], index);
    }

    /**
     * Both players are read before either position changes, so the second lookup still finds the
     * player at toPosition. Each updatePlayer call notifies the listener, so a swap fires it
     * twice.
     */
    public final void swapPlayers(int fromPosition, int toPosition) {
        Player firstPlayer = getPlayerDao().getPlayerAt(fromPosition);
        Player secondPlayer = getPlayerDao().getPlayerAt(toPosition);
        firstPlayer.setPosition(toPosition);
        secondPlayer.setPosition(fromPosition);
        updatePlayer(firstPlayer);
        updatePlayer(secondPlayer);
    }

    /**
     * Overwrites the game with this id using a new timestamp. The starred flag is written as
     * false, whatever it was before.
     */
    public final void updateGame(String gameId, GameState gameData) {
        Intrinsics.checkNotNullParameter(gameId, "gameId");
        Intrinsics.checkNotNullParameter(gameData, "gameData");
        String date = this.dateFormat.format(new Date());
        Intrinsics.checkNotNullExpressionValue(date, "dateFormat.format(Date())");
        updateOldGame(new OldGame(date, gameData, false, gameId));
    }

    public final void updateOldGame(OldGame oldGame) {
        Intrinsics.checkNotNullParameter(oldGame, "oldGame");
        getOldGameDao().updateOldGame(oldGame);
    }

    public final void updatePlayer(Player player) {
        Intrinsics.checkNotNullParameter(player, "player");
        getPlayerDao().updatePlayer(player);
        Function0<Unit> function0 = this.listener;
        if (function0 != null) {
            function0.invoke();
        }
    }

    /**
     * Writes the given total directly to the player row; this is separate from the score table
     * that getTotalScore sums.
     */
    public final void updatePlayerScore(String playerId, int totalScore) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        getPlayerDao().updateScore(playerId, totalScore);
        Function0<Unit> function0 = this.listener;
        if (function0 != null) {
            function0.invoke();
        }
    }

    public final List<Player> getPlayers() {
        return getPlayerDao().getAllPlayers();
    }

    public final Player getPlayer(String playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        return getPlayerDao().getPlayerById(playerId);
    }

    public final Player getPlayerAt(int position) {
        return getPlayerDao().getPlayerAt(position);
    }

    public final int getRoundScore(String playerId, int round) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        return getScoreDao().findByPlayerAndRound(playerId, round).getScore();
    }

    public final List<Integer> getScores(String playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        // The scores come back in round order; for example, entries for rounds 2, 0, 1 yield the
        // scores of rounds 0, 1, 2.
        List<GameResult> result = getScoreDao().findByPlayer(playerId);
        // A score corrected in the table is written again (insert or replace) and so comes last.
        result.sort(Comparator.comparingInt(GameResult::getRound));
        ArrayList<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(result, 10));
        Iterator<GameResult> it = result.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(it.next().getScore()));
        }
        return arrayList;
    }

    public final Suit getSelectedSuit(int round) {
        // With no suit stored for the round, -1 is passed to fromIndex.
        int index = this.prefs.getInt("KEY_SELECTED_SUIT_" + round, -1);
        return Suit.Companion.fromIndex(index);
    }

    public final int getTotalScore(String playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        // Summed by the DAO over every score entry for the player.
        return getScoreDao().sumScoreByPlayer(playerId);
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Entries are in a fixed order: 0 suits header, 1 number of rounds, 2 widget index, 3 cloud
     * PIN. Each accessor passes its own index to its delegate, so reordering them would hand
     * delegates the wrong property.
     */
    static final KMutableProperty1[] propertyRefs = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(GameRepository.class, "shouldShowSuitsHeader", "getShouldShowSuitsHeader()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(GameRepository.class, "numberOfRounds", "getNumberOfRounds()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(GameRepository.class, "widgetGameIndex", "getWidgetGameIndex()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(GameRepository.class, "cloudPin", "getCloudPin()Ljava/lang/String;", 0))};
}
