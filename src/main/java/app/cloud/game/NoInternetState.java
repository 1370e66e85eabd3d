/*
 * No-internet status that shows a title and text only. Its button id is the absent marker, so
 * hasButton returns false.
 */
package app.cloud.game;

import brileren.counter.wittie.pochacounter.R;

public final class NoInternetState extends CloudGameState {

    private final int titleRes;
    private final int textRes;
    private final int buttonRes;
    private final int iconRes;

    public NoInternetState() {
        super(null);

        this.titleRes = R.string.cloud_games_state_no_internet_title;
        this.textRes = R.string.cloud_games_state_no_internet_text;
        this.buttonRes = 1;
        // The icon id holds the same marker value.
        this.iconRes = 1;
    }

    @Override
    public int getIconRes() {
        return this.iconRes;
    }

    @Override
    public int getButtonRes() {
        return this.buttonRes;
    }

    @Override
    public int getTextRes() {
        return this.textRes;
    }

    @Override
    public int getTitleRes() {
        return this.titleRes;
    }
}
