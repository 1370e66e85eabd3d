/*
 * Builds the app's local stores, each bound to the Context given at construction. Every create
 * call returns a new object; the provider classes call these methods on each get(). The
 * constructor rejects a null context.
 */
package app.cloud;

import android.content.Context;

import app.game.CardStore;
import app.game.GameRepository;
import app.game.Settings;
import app.game.ThemeSettings;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceProvider {
    private final Context context;

    public ServiceProvider(Context context) {
        Intrinsics.checkNotNullParameter(context, "applicationContext");
        this.context = context;
    }

    public final Settings createSessionStore() {
        return new Settings(this.context);
    }

    public final CardStore createGameStore() {
        return new CardStore(this.context);
    }

    public final GameRepository createProfileStore() {
        return new GameRepository(this.context);
    }

    public final ThemeSettings createSettingsStore() {
        return new ThemeSettings(this.context);
    }
}
