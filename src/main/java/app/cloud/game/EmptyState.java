/*
 * Empty-game status with a retry-code button and an input-text icon. All four ids are generated
 * resource ids, so hasTitle, hasText and hasButton all return true.
 */
package app.cloud.game;

import brileren.counter.wittie.pochacounter.R;

public final class EmptyState extends CloudGameState {

    private final int titleRes;
    private final int textRes;
    private final int buttonRes;
    private final int iconRes;

    public EmptyState() {
        super(null);

        this.titleRes = R.string.cloud_games_state_empty_title;
        this.textRes = R.string.cloud_games_state_empty_text;
        this.buttonRes = R.string.cloud_games_retry_code;
        this.iconRes = R.drawable.ic_input_text_color_16dp;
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
