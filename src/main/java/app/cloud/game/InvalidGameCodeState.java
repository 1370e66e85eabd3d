/*
 * Invalid-game-code status. It offers a back button with an arrow-back icon, so hasTitle, hasText
 * and hasButton all return true.
 */
package app.cloud.game;

import brileren.counter.wittie.pochacounter.R;

public final class InvalidGameCodeState extends CloudGameState {

    private final int titleRes;
    private final int textRes;
    private final int buttonRes;
    private final int iconRes;

    public InvalidGameCodeState() {
        super(null);

        this.titleRes = R.string.cloud_games_state_invalid_game_code_title;
        this.textRes = R.string.cloud_games_state_invalid_game_code_text;
        this.buttonRes = R.string.cloud_games_back;
        this.iconRes = R.drawable.ic_arrow_back_text_color_16dp;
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
