/*
 * Dagger factory that supplies a ThemeSettings object through ServiceProvider.createSettingsStore.
 * Each get() call builds a new instance, and a null result is rejected by
 * checkNotNullFromProvides.
 */
package app.cloud;

import app.game.ThemeSettings;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SettingsStoreProvider implements Factory<ThemeSettings> {
    private final ServiceProvider services;

    public SettingsStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static SettingsStoreProvider create(ServiceProvider serviceProvider) {
        return new SettingsStoreProvider(serviceProvider);
    }

    public static ThemeSettings provideSettingsStore(ServiceProvider serviceProvider) {
        return Preconditions.checkNotNullFromProvides(serviceProvider.createSettingsStore());
    }

    @Override
    public ThemeSettings get() {
        return SettingsStoreProvider.provideSettingsStore(this.services);
    }
}
