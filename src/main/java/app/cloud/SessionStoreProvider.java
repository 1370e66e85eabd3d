/*
 * Dagger factory that supplies a Settings object through ServiceProvider.createSessionStore. Each
 * get() builds a new instance, and a null result is rejected by checkNotNullFromProvides.
 */
package app.cloud;

import app.game.Settings;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SessionStoreProvider implements Factory<Settings> {
    private final ServiceProvider services;

    public SessionStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static SessionStoreProvider create(ServiceProvider serviceProvider) {
        return new SessionStoreProvider(serviceProvider);
    }

    public static Settings provideSessionStore(ServiceProvider serviceProvider) {
        return Preconditions.checkNotNullFromProvides(serviceProvider.createSessionStore());
    }

    @Override
    public Settings get() {
        return SessionStoreProvider.provideSessionStore(this.services);
    }
}
