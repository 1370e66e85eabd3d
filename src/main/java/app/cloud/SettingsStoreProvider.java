package app.cloud;

import app.game.ThemeSettings;
import e4.b_2;
import f4.a_2;

public final class SettingsStoreProvider implements a_2 {
    private final ServiceProvider services;

    public SettingsStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static SettingsStoreProvider create(ServiceProvider serviceProvider) {
        return new SettingsStoreProvider(serviceProvider);
    }

    public static ThemeSettings provideSettingsStore(ServiceProvider serviceProvider) {
        return b_2.c(serviceProvider.createSettingsStore());
    }

    @Override
    public ThemeSettings a() {
        return SettingsStoreProvider.provideSettingsStore(this.services);
    }
}
