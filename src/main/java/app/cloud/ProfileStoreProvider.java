/*
 * Dagger factory that supplies a GameRepository through ServiceProvider.createProfileStore. Each
 * get() call builds a new repository, and a null result is rejected by checkNotNullFromProvides.
 */
package app.cloud;

import app.game.GameRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProfileStoreProvider implements Factory<GameRepository> {
    private final ServiceProvider services;

    public ProfileStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static ProfileStoreProvider create(ServiceProvider serviceProvider) {
        return new ProfileStoreProvider(serviceProvider);
    }

    public static GameRepository provideProfileStore(ServiceProvider serviceProvider) {
        return Preconditions.checkNotNullFromProvides(serviceProvider.createProfileStore());
    }

    @Override
    public GameRepository get() {
        return ProfileStoreProvider.provideProfileStore(this.services);
    }
}
