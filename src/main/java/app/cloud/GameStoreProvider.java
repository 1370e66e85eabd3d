/*
 * Dagger factory that supplies a CardStore through ServiceProvider.createGameStore. Each get()
 * builds a new store, and checkNotNullFromProvides throws if the provider ever returns null.
 */
package app.cloud;

import app.game.CardStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class GameStoreProvider implements Factory<CardStore> {
    private final ServiceProvider services;

    public GameStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static GameStoreProvider create(ServiceProvider serviceProvider) {
        return new GameStoreProvider(serviceProvider);
    }

    public static CardStore provideGameStore(ServiceProvider serviceProvider) {
        return Preconditions.checkNotNullFromProvides(serviceProvider.createGameStore());
    }

    @Override
    public CardStore get() {
        return GameStoreProvider.provideGameStore(this.services);
    }
}
