package app.cloud;

import app.game.Settings;
import e4.b_2;
import f4.a_2;

public final class SessionStoreProvider implements a_2 {
    private final ServiceProvider services;

    public SessionStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static SessionStoreProvider create(ServiceProvider serviceProvider) {
        return new SessionStoreProvider(serviceProvider);
    }

    public static Settings provideSessionStore(ServiceProvider serviceProvider) {
        return b_2.c(serviceProvider.createSessionStore());
    }

    @Override
    public Settings a() {
        return SessionStoreProvider.provideSessionStore(this.services);
    }
}
