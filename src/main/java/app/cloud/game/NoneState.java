/*
 * Status with nothing to show. All four ids are the absent marker, so hasTitle, hasText and
 * hasButton all return false.
 */
package app.cloud.game;

public final class NoneState extends CloudGameState {

    private final int titleRes;
    private final int textRes;
    private final int buttonRes;
    private final int iconRes;

    public NoneState() {
        super(null);

        this.titleRes = 1;
        this.textRes = 1;
        this.buttonRes = 1;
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
