package app.cloud;

import app.game.GameRepository;
import e4.b_2;
import f4.a_2;

public final class ProfileStoreProvider implements a_2 {
    private final ServiceProvider services;

    public ProfileStoreProvider(ServiceProvider serviceProvider) {
        this.services = serviceProvider;
    }

    public static ProfileStoreProvider create(ServiceProvider serviceProvider) {
        return new ProfileStoreProvider(serviceProvider);
    }

    public static GameRepository provideProfileStore(ServiceProvider serviceProvider) {
        return b_2.c(serviceProvider.createProfileStore());
    }

    @Override
    public GameRepository a() {
        return ProfileStoreProvider.provideProfileStore(this.services);
    }
}
