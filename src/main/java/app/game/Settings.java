/*
 * Gives typed access to app settings kept in a private SharedPreferences file. Each setting is a
 * Boolean or String preference delegate with its own key and default. Each getter and setter
 * passes the delegate the matching KProperty from the properties array by index. The cloud profile
 * id and the clearing of the current game id work on the preferences directly, outside the
 * delegates, using the same keys.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.mainscreen.BooleanPreferenceDelegate;
import app.mainscreen.StringPreferenceDelegate;
import app.table.TableFragment;

public final class Settings {

    private final SharedPreferences prefs;
    private final BooleanPreferenceDelegate enforceOneFail;
    private final BooleanPreferenceDelegate displayCloudSyncMenuButton;
    private final BooleanPreferenceDelegate suggestPlayerNames;
    private final StringPreferenceDelegate lastOpenedString;
    private final BooleanPreferenceDelegate shouldShowInfoToChangeNameDialog;
    private final BooleanPreferenceDelegate shouldShowInfoToChangeValueDialog;
    private final BooleanPreferenceDelegate showRateApp;
    private final BooleanPreferenceDelegate shouldBroadCast;
    private final BooleanPreferenceDelegate gameListFiltered;
    private final StringPreferenceDelegate currentGameId;
    private final BooleanPreferenceDelegate areCloudPlayerOrderByScore;
    private final BooleanPreferenceDelegate notificationButtonTextHidden;

    /**
     * Order is the contract: entry i must describe the setting whose getter and setter use
     * properties[i]. A new setting is appended here and given the next index. Entry 8 carries the
     * name "isGameListFiltered", matching its getter rather than the field.
     */
    static final KProperty<?>[] properties =
            {Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "enforceOneFail", "getEnforceOneFail()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "displayCloudSyncMenuButton", "getDisplayCloudSyncMenuButton()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "suggestPlayerNames", "getSuggestPlayerNames()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "lastOpenedString", "getLastOpenedString()Ljava/lang/String;", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "shouldShowInfoToChangeNameDialog", "getShouldShowInfoToChangeNameDialog()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "shouldShowInfoToChangeValueDialog", "getShouldShowInfoToChangeValueDialog()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "showRateApp", "getShowRateApp()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "shouldBroadCast", "getShouldBroadCast()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "isGameListFiltered", "isGameListFiltered()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "currentGameId", "getCurrentGameId()Ljava/lang/String;", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "areCloudPlayerOrderByScore", "getAreCloudPlayerOrderByScore()Z", 0)),
                    Reflection.mutableProperty1(new MutablePropertyReference1Impl(Settings.class, "notificationButtonTextHidden", "getNotificationButtonTextHidden()Z", 0))
            };


    public Settings(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // This file name differs from the one CardStore uses, so settings and card decks never
        // share keys.
        SharedPreferences prefs = context.getSharedPreferences("wittie.shared.preferences.app", Context.MODE_PRIVATE);
        Intrinsics.checkNotNull(prefs);
        this.prefs = prefs;

        // The third argument is the value used while nothing is stored. Here enforceOneFail starts
        // false, while the cloud sync button and name suggestions start true.
        this.enforceOneFail = new BooleanPreferenceDelegate(this.prefs, "KEY_ENFORCE_ONE_FAIL", false);
        this.displayCloudSyncMenuButton = new BooleanPreferenceDelegate(this.prefs, "KEY_DISPLAY_CLOUD_SYNC", true);
        this.suggestPlayerNames = new BooleanPreferenceDelegate(this.prefs, "KEY_SUGGEST_NAMES", true);
        // The default screen is recorded as TableFragment's simple class name, so values stored
        // here are meant to be compared with class simple names.
        this.lastOpenedString = new StringPreferenceDelegate(this.prefs, "KEY_LAST_SCREEN_OPENED", TableFragment.class.getSimpleName());
        this.shouldShowInfoToChangeNameDialog = new BooleanPreferenceDelegate(this.prefs, "KEY_SHOW_INFO_TO_CHANGE_NAME", true);
        this.shouldShowInfoToChangeValueDialog = new BooleanPreferenceDelegate(this.prefs, "KEY_SHOW_INFO_TO_CHANGE_VALUE", true);
        this.showRateApp = new BooleanPreferenceDelegate(this.prefs, "KEY_SHOW_RATE_APP", true);
        this.shouldBroadCast = new BooleanPreferenceDelegate(this.prefs, "KEY_SHOULD_BROADCAST", false);
        this.gameListFiltered = new BooleanPreferenceDelegate(this.prefs, "KEY_GAMES_LIST_FILTERED", false);
        this.currentGameId = new StringPreferenceDelegate(this.prefs, "KEY_CURRENT_GAME_ID", "");
        this.areCloudPlayerOrderByScore = new BooleanPreferenceDelegate(this.prefs, "KEY_CLOUD_PLAYERS_ORDER", false);
        // The local prefs is the same object as this.prefs, so this delegate shares the file with
        // the others.
        this.notificationButtonTextHidden = new BooleanPreferenceDelegate(prefs, "KEY_NOTIFICATION_BUTTON_TEXT_HIDDEN", false);
    }

    /**
     * The first call creates a random UUID and saves it. Because apply updates the in-memory map
     * at once, later calls in the same process return that same id, and so do calls after a
     * restart once it is written.
     */
    public final String getOrCreateCloudProfileId() {
        String profileId = this.prefs.getString("KEY_CLOUD_PROFILE_ID", null);
        if (profileId == null) {
            profileId = java.util.UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(profileId, "randomUUID().toString()");
            this.prefs.edit().putString("KEY_CLOUD_PROFILE_ID", profileId).apply();
        }
        return profileId;
    }

    /**
     * Removes the same key that the currentGameId delegate reads, so the next getCurrentGameId
     * reflects whatever the delegate does when no value is stored.
     */
    public final void clearCurrentGameId() {
        this.prefs.edit().remove("KEY_CURRENT_GAME_ID").apply();
    }

    /* ---------------------------- */
    /* Simple delegated setters and getters */
    /* ---------------------------- */
    public final boolean getEnforceOneFail() {
        // Index 0 pairs with the enforceOneFail entry of properties; each accessor below uses its
        // own fixed index in the same way.
        return enforceOneFail.getValue(this, properties[0]);
    }

    public final void setEnforceOneFail(boolean enforce) {
        this.enforceOneFail.setValue(this, properties[0], enforce);
    }

    public final boolean getDisplayCloudSyncMenuButton() {
        return displayCloudSyncMenuButton.getValue(this, properties[1]);
    }

    public final void setDisplayCloudSyncMenuButton(boolean enabled) {
        this.displayCloudSyncMenuButton.setValue(this, properties[1], enabled);
    }

    public final boolean getSuggestPlayerNames() {
        return suggestPlayerNames.getValue(this, properties[2]);
    }

    public final void setSuggestPlayerNames(boolean suggest) {
        this.suggestPlayerNames.setValue(this, properties[2], suggest);
    }

    public final String getLastOpenedString() {
        return lastOpenedString.getValue(this, properties[3]);
    }

    public final void setLastOpenedString(String value) {
        // The String setters reject null up front, because the delegate stores only non-null
        // strings.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.lastOpenedString.setValue(this, properties[3], value);
    }

    public final boolean getShouldShowInfoToChangeNameDialog() {
        return shouldShowInfoToChangeNameDialog.getValue(this, properties[4]);
    }

    public final void setShouldShowInfoToChangeNameDialog(boolean show) {
        this.shouldShowInfoToChangeNameDialog.setValue(this, properties[4], show);
    }

    public final boolean getShouldShowInfoToChangeValueDialog() {
        return shouldShowInfoToChangeValueDialog.getValue(this, properties[5]);
    }

    public final void setShouldShowInfoToChangeValueDialog(boolean show) {
        this.shouldShowInfoToChangeValueDialog.setValue(this, properties[5], show);
    }

    public final boolean getShowRateApp() {
        return showRateApp.getValue(this, properties[6]);
    }

    public final void setShowRateApp(boolean show) {
        this.showRateApp.setValue(this, properties[6], show);
    }

    public final boolean getShouldBroadCast() {
        return shouldBroadCast.getValue(this, properties[7]);
    }

    public final void setShouldBroadCast(boolean broadcast) {
        this.shouldBroadCast.setValue(this, properties[7], broadcast);
    }

    /**
     * Uses index 8, whose property entry is named after this is-style getter.
     */
    public final boolean isGameListFiltered() {
        return gameListFiltered.getValue(this, properties[8]);
    }

    public final void setGameListFiltered(boolean filtered) {
        this.gameListFiltered.setValue(this, properties[8], filtered);
    }

    /**
     * Reads through the delegate whose default is an empty string, so an unset game id comes back
     * as "".
     */
    public final String getCurrentGameId() {
        return currentGameId.getValue(this, properties[9]);
    }

    public final void setCurrentGameId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.currentGameId.setValue(this, properties[9], value);
    }

    /**
     * Index 10. The stored key is KEY_CLOUD_PLAYERS_ORDER, not the accessor name.
     */
    public final boolean getAreCloudPlayerOrderByScore() {
        return areCloudPlayerOrderByScore.getValue(this, properties[10]);
    }

    public final void setAreCloudPlayerOrderByScore(boolean byScore) {
        this.areCloudPlayerOrderByScore.setValue(this, properties[10], byScore);
    }

    public final boolean getNotificationButtonTextHidden() {
        return notificationButtonTextHidden.getValue(this, properties[11]);
    }

    /**
     * Index 11, the last entry; a twelfth setting would use index 12.
     */
    public final void setNotificationButtonTextHidden(boolean hidden) {
        this.notificationButtonTextHidden.setValue(this, properties[11], hidden);
    }
}
