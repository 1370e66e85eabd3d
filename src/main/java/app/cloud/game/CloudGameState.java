/*
 * Base for the cloud screen's status variants. Each variant supplies resource ids for a title,
 * text, button and icon, and the has* checks compare those ids against the absent marker.
 */
package app.cloud.game;

public abstract class CloudGameState {

    private CloudGameState() {

    }

    /**
     * Subclasses pass null here because the no-argument constructor is private.
     */
    public CloudGameState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    // A resource id of 1 marks an absent title, text or button.
    public final boolean hasTitle() {
        return getTitleRes() != 1;
    }

    public final boolean hasText() {
        return getTextRes() != 1;
    }

    public final boolean hasButton() {
        return getButtonRes() != 1;
    }

    public abstract int getTitleRes();

    public abstract int getTextRes();

    public abstract int getButtonRes();

    public abstract int getIconRes();
}
