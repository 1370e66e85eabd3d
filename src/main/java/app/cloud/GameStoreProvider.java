package app.cloud;

import app.game.CardStore;
import e4.b_2;
import f4.a_2;

public final class GameStoreProvider implements a_2 {
    private final ServiceProvider services;

    public GameStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static GameStoreProvider create(ServiceProvider serviceProvider) {
        return new GameStoreProvider(serviceProvider);
    }

    public static CardStore provideGameStore(ServiceProvider serviceProvider) {
        return b_2.c(serviceProvider.createGameStore());
    }

    @Override
    public CardStore a() {
        return GameStoreProvider.provideGameStore(this.services);
    }
}
