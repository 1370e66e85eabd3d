/*
 * Builds the app's dependency graph from one ServiceProvider and hands four shared objects to the
 * application, screens, adapters, dialogs, fragments and view holders. A Builder must receive the
 * ServiceProvider before build, which creates the component and runs initialize once; every
 * provider field is null until then. Each public inject override forwards to a private helper.
 * That helper pulls values from the providers and passes them to a per-target static setter class.
 * Adding a new target therefore needs an interface method, a helper and the matching setter calls.
 */
package app.cloud;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication;
import brileren.counter.wittie.pochacounter.cloudScreen.CloudGameActivity;
import brileren.counter.wittie.pochacounter.gamesScreen.GamesListActivity;
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;
import brileren.counter.wittie.pochacounter.settingsScreen.SettingsActivity;
import brileren.counter.wittie.pochacounter.settingsScreen.exporter.ExporterActivity;

import app.exporter.ExporterActivityInjector;
import app.game.CardStore;
import app.game.GameRepository;
import app.game.ThemeSettings;
import app.game.Settings;
import app.gameslist.GamesListActivityInjector;
import app.cloud.game.CloudStateBinder;
import app.mainscreen.CardInfoInjector;
import app.mainscreen.GameInfoAdapter;
import app.mainscreen.GameInfoDialog;
import app.mainscreen.GameInfoDialogInjector;
import app.mainscreen.MainActivityFieldSetter;
import app.menu.MenuActivityInjector;
import app.table.TableAdapter;
import app.table.TableAdapterInjector;
import counter.ui.CounterAdapter;
import counter.ui.CounterAdapterInjector;
import counter.ui.CounterViewHolder;
import counter.ui.CounterViewHolderInjector;
import counter.ui.DragCallback;
import counter.ui.DragCallbackInjector;
import settings.cards.CardsAdapter;
import settings.cards.CardsAdapterInjector;
import settings.cards.SettingsActivityInjector;
import ui.game.BaseFragment;
import ui.game.BaseFragmentInjector;

/**
 * Dagger component. Each inject method fills one target's fields from four shared providers. Each
 * provider is wrapped once in DoubleCheck, so within one component every target receives the same
 * ThemeSettings, Settings, GameRepository and CardStore instances.
 */
public final class AppComponentImpl implements ComponentInjector {

    /**
     * ThemeSettings shared by the application and SettingsActivity.
     */
    private Provider<ThemeSettings> themesManagerProvider;

    /**
     * Settings shared by SettingsActivity, CloudGameActivity, GamesListActivity, MainActivity and
     * MenuActivity.
     */
    private Provider<Settings> appInfoProvider;

    /**
     * GameRepository shared by the counter, table and drag components, the exporter, fragments,
     * the info dialog and the games list, main and menu screens.
     */
    private Provider<GameRepository> gameInfoProvider;

    /**
     * CardStore shared by SettingsActivity, CardsAdapter, BaseFragment, GameInfoDialog and
     * GameInfoAdapter.
     */
    private Provider<CardStore> cardInfoProvider;

    /**
     * Private, so a component only comes from Builder.build, which has already checked that the
     * ServiceProvider is non-null before initialize runs.
     */
    private AppComponentImpl(ServiceProvider serviceProvider) {
        initialize(serviceProvider);
    }

    private BrilerenCounterApplication injectApplication2(
        BrilerenCounterApplication brilerenCounterApplication) {
        // The first get() on a provider creates its object. Every later target of the same
        // component receives that cached instance.
        ApplicationInjector.injectSettingsStore(brilerenCounterApplication, themesManagerProvider.get());
        return brilerenCounterApplication;
    }

    private CounterAdapter injectCounterAdapter2(CounterAdapter counterAdapter) {
        CounterAdapterInjector.injectGameInfo(counterAdapter, gameInfoProvider.get());
        return counterAdapter;
    }

    private TableAdapter injectTableAdapter2(TableAdapter tableAdapter) {
        TableAdapterInjector.injectGameInfo(tableAdapter, gameInfoProvider.get());
        return tableAdapter;
    }

    private CounterViewHolder injectCounterViewHolder(CounterViewHolder counterViewHolder) {
        CounterViewHolderInjector.injectGameInfo(counterViewHolder, gameInfoProvider.get());
        return counterViewHolder;
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity settingsActivity) {
        // SettingsActivity is the only target that receives three objects: session settings, card
        // store and theme settings.
        SettingsActivityInjector.setAppInfo(settingsActivity, appInfoProvider.get());
        SettingsActivityInjector.setCardInfo(settingsActivity, cardInfoProvider.get());
        SettingsActivityInjector.setTheme(settingsActivity, themesManagerProvider.get());
        return settingsActivity;
    }

    private DragCallback injectDragCallback2(DragCallback dragCallback) {
        DragCallbackInjector.injectGameInfo(dragCallback, gameInfoProvider.get());
        return dragCallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(ServiceProvider serviceProvider) {
        // The field names do not match the factories. themesManagerProvider comes from
        // SettingsStoreProvider, appInfoProvider from SessionStoreProvider, gameInfoProvider from
        // ProfileStoreProvider and cardInfoProvider from GameStoreProvider. This must run before
        // any inject method, because every helper dereferences these fields.
        this.themesManagerProvider = DoubleCheck.provider(SettingsStoreProvider.create(serviceProvider));
        this.appInfoProvider = DoubleCheck.provider(SessionStoreProvider.create(serviceProvider));
        this.gameInfoProvider = DoubleCheck.provider(ProfileStoreProvider.create(serviceProvider));
        this.cardInfoProvider = DoubleCheck.provider(GameStoreProvider.create(serviceProvider));
    }

    private CardsAdapter injectCardsAdapter(CardsAdapter cardsAdapter) {
        CardsAdapterInjector.setCardInfo(cardsAdapter, cardInfoProvider.get());
        return cardsAdapter;
    }

    private CloudGameActivity injectCloudGameActivity(CloudGameActivity cloudGameActivity) {
        // CloudStateBinder holds the setter for CloudGameActivity, so that screen receives only
        // the session settings.
        CloudStateBinder.injectAppInfo(cloudGameActivity, appInfoProvider.get());
        return cloudGameActivity;
    }

    private ExporterActivity injectExporterActivity(ExporterActivity exporterActivity) {
        ExporterActivityInjector.injectGameInfo(exporterActivity, gameInfoProvider.get());
        return exporterActivity;
    }

    private BaseFragment injectBaseFragment2(BaseFragment baseFragment) {
        // Fragments get both the game repository and the card store.
        BaseFragmentInjector.injectGameInfo(baseFragment, gameInfoProvider.get());
        BaseFragmentInjector.injectCardInfo(baseFragment, cardInfoProvider.get());
        return baseFragment;
    }

    private GameInfoDialog injectGameInfoDialog2(GameInfoDialog gameInfoDialog) {
        GameInfoDialogInjector.setCardInfo(gameInfoDialog, cardInfoProvider.get());
        GameInfoDialogInjector.setGameInfo(gameInfoDialog, gameInfoProvider.get());
        return gameInfoDialog;
    }

    private GameInfoAdapter injectGameInfoAdapter2(GameInfoAdapter gameInfoAdapter) {
        // GameInfoAdapter is filled through CardInfoInjector and receives only the card store.
        CardInfoInjector.setCardInfo(gameInfoAdapter, cardInfoProvider.get());
        return gameInfoAdapter;
    }

    private GamesListActivity injectGamesListActivity(GamesListActivity gamesListActivity) {
        GamesListActivityInjector.injectGameInfo(gamesListActivity, gameInfoProvider.get());
        GamesListActivityInjector.injectAppInfo(gamesListActivity, appInfoProvider.get());
        return gamesListActivity;
    }

    private MainActivity injectMainActivity(MainActivity mainActivity) {
        // MainActivity uses MainActivityFieldSetter rather than an Injector class, but follows the
        // same pattern: one static call per field.
        MainActivityFieldSetter.setAppInfo(mainActivity, appInfoProvider.get());
        MainActivityFieldSetter.setGameInfo(mainActivity, gameInfoProvider.get());
        return mainActivity;
    }

    private MenuActivity injectMenuActivity(MenuActivity menuActivity) {
        MenuActivityInjector.injectAppInfo(menuActivity, appInfoProvider.get());
        MenuActivityInjector.injectGameInfo(menuActivity, gameInfoProvider.get());
        return menuActivity;
    }

    @Override
    public void injectApplication(BrilerenCounterApplication brilerenCounterApplication) {
        // Each override discards the helper's return value, because the target is filled in place.
        injectApplication2(brilerenCounterApplication);
    }

    @Override
    public void injectGamesList(GamesListActivity gamesListActivity) {
        injectGamesListActivity(gamesListActivity);
    }

    @Override
    public void injectAdapter(CardsAdapter cardsAdapter) {
        injectCardsAdapter(cardsAdapter);
    }

    @Override
    public void injectGameInfoAdapter(GameInfoAdapter gameInfoAdapter) {
        injectGameInfoAdapter2(gameInfoAdapter);
    }

    @Override
    public void injectCloudGame(CloudGameActivity cloudGameActivity) {
        injectCloudGameActivity(cloudGameActivity);
    }

    @Override
    public void injectGameInfoDialog(GameInfoDialog gameInfoDialog) {
        injectGameInfoDialog2(gameInfoDialog);
    }

    @Override
    public void injectDragCallback(DragCallback dragCallback) {
        injectDragCallback2(dragCallback);
    }

    @Override
    public void injectTableAdapter(TableAdapter tableAdapter) {
        injectTableAdapter2(tableAdapter);
    }

    @Override
    public void injectExporter(ExporterActivity exporterActivity) {
        injectExporterActivity(exporterActivity);
    }

    @Override
    public void injectCounterAdapter(CounterAdapter counterAdapter) {
        injectCounterAdapter2(counterAdapter);
    }

    @Override
    public void injectMenu(MenuActivity menuActivity) {
        injectMenuActivity(menuActivity);
    }

    @Override
    public void injectSettings(SettingsActivity settingsActivity) {
        injectSettingsActivity(settingsActivity);
    }

    @Override
    public void injectMain(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    @Override
    public void injectBaseFragment(BaseFragment baseFragment) {
        injectBaseFragment2(baseFragment);
    }

    @Override
    public void injectHolder(CounterViewHolder counterViewHolder) {
        injectCounterViewHolder(counterViewHolder);
    }

    /**
     * Collects the single required setting, the ServiceProvider stored as appModule.
     */
    public static final class Builder {

        private ServiceProvider appModule;

        private Builder() {
        }

        public Builder appModule(ServiceProvider serviceProvider) {
            // A null argument fails here with a NullPointerException from checkNotNull, instead of
            // failing later in build.
            this.appModule = Preconditions.checkNotNull(serviceProvider);
            return this;
        }

        public ComponentInjector build() {
            // Throws IllegalStateException if appModule was never set. Each successful call
            // creates a new component with its own DoubleCheck caches, so objects are shared only
            // within one component.
            Preconditions.checkBuilderRequirement(appModule, ServiceProvider.class);
            return new AppComponentImpl(appModule);
        }
    }
}
