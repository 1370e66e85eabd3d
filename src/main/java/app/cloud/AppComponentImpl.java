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
 * Settings, Profile, GameRepository and CardStore instances.
 */
public final class AppComponentImpl implements ComponentInjector {

    private Provider<ThemeSettings> settingsProvider;

    private Provider<Settings> statsProvider;

    private Provider<GameRepository> gameInfoProvider;

    private Provider<CardStore> boardProvider;

    /**
     * Only the Builder constructs this, and it has already rejected a missing ServiceProvider
     * before initialize runs.
     */
    private AppComponentImpl(ServiceProvider serviceProvider) {
        initialize(serviceProvider);
    }

    /**
     * Returns the same instance it was given, with its fields set in place. The private inject
     * helpers below all follow this pattern.
     */
    private BrilerenCounterApplication injectApplication2(
        BrilerenCounterApplication brilerenCounterApplication) {
        ApplicationInjector.injectSettingsStore(brilerenCounterApplication, settingsProvider.get());
        return brilerenCounterApplication;
    }

    private CounterAdapter injectDialog2(CounterAdapter counterAdapter) {
        CounterAdapterInjector.injectGameInfo(counterAdapter, gameInfoProvider.get());
        return counterAdapter;
    }

    private TableAdapter injectAdapter2(TableAdapter tableAdapter) {
        TableAdapterInjector.injectGameInfo(tableAdapter, gameInfoProvider.get());
        return tableAdapter;
    }

    private CounterViewHolder injectFeedback(CounterViewHolder counterViewHolder) {
        CounterViewHolderInjector.injectGameInfo(counterViewHolder, gameInfoProvider.get());
        return counterViewHolder;
    }

    /**
     * Three stores are fetched here. After the first get() on a provider, every call returns the
     * cached instance, so repeated injections never create new stores.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity settingsActivity) {
        SettingsActivityInjector.setUnit(settingsActivity, statsProvider.get());
        SettingsActivityInjector.setCardInfo(settingsActivity, boardProvider.get());
        SettingsActivityInjector.setTheme(settingsActivity, settingsProvider.get());
        return settingsActivity;
    }

    private DragCallback injectSignIn(DragCallback dragCallback) {
        DragCallbackInjector.injectGameInfo(dragCallback, gameInfoProvider.get());
        return dragCallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Must run before any inject call, because every helper dereferences these fields; the
     * constructor is the only caller. With DoubleCheck, each store is created lazily on its first
     * get() and reused after that, and creation is guarded for concurrent callers.
     */
    private void initialize(ServiceProvider serviceProvider) {
        this.settingsProvider = DoubleCheck.provider(SettingsStoreProvider.create(serviceProvider));
        this.statsProvider = DoubleCheck.provider(SessionStoreProvider.create(serviceProvider));
        this.gameInfoProvider = DoubleCheck.provider(ProfileStoreProvider.create(serviceProvider));
        this.boardProvider = DoubleCheck.provider(GameStoreProvider.create(serviceProvider));
    }

    private CardsAdapter injectCounterSettings(CardsAdapter cardsAdapter) {
        CardsAdapterInjector.setCardInfo(cardsAdapter, boardProvider.get());
        return cardsAdapter;
    }

    private CloudGameActivity injectCloudGameActivity(CloudGameActivity cloudGameActivity) {
        CloudStateBinder.bindState(cloudGameActivity, statsProvider.get());
        return cloudGameActivity;
    }

    private ExporterActivity injectExporterActivity(ExporterActivity exporterActivity) {
        ExporterActivityInjector.injectGameInfo(exporterActivity, gameInfoProvider.get());
        return exporterActivity;
    }

    private BaseFragment injectNewGame(BaseFragment baseFragment) {
        BaseFragmentInjector.injectGameInfo(baseFragment, gameInfoProvider.get());
        BaseFragmentInjector.injectCardInfo(baseFragment, boardProvider.get());
        return baseFragment;
    }

    private GameInfoDialog injectEditDialog(GameInfoDialog gameInfoDialog) {
        GameInfoDialogInjector.setCardInfo(gameInfoDialog, boardProvider.get());
        GameInfoDialogInjector.setGameInfo(gameInfoDialog, gameInfoProvider.get());
        return gameInfoDialog;
    }

    private GameInfoAdapter injectWidgetConfig(GameInfoAdapter gameInfoAdapter) {
        CardInfoInjector.setCardInfo(gameInfoAdapter, boardProvider.get());
        return gameInfoAdapter;
    }

    private GamesListActivity injectGamesListActivity(GamesListActivity gamesListActivity) {
        GamesListActivityInjector.injectGameInfo(gamesListActivity, gameInfoProvider.get());
        GamesListActivityInjector.injectProfile(gamesListActivity, statsProvider.get());
        return gamesListActivity;
    }

    private MainActivity injectMainActivity(MainActivity mainActivity) {
        MainActivityFieldSetter.setSummary(mainActivity, statsProvider.get());
        MainActivityFieldSetter.setGameInfo(mainActivity, gameInfoProvider.get());
        return mainActivity;
    }

    private MenuActivity injectMenuActivity(MenuActivity menuActivity) {
        MenuActivityInjector.injectProfile(menuActivity, statsProvider.get());
        MenuActivityInjector.injectGameInfo(menuActivity, gameInfoProvider.get());
        return menuActivity;
    }

    /**
     * The public entry points delegate to the private helpers. The helper's return value is
     * dropped because the fields are set on the passed object.
     */
    @Override
    public void injectApplication(BrilerenCounterApplication brilerenCounterApplication) {
        injectApplication2(brilerenCounterApplication);
    }

    @Override
    public void injectGamesList(GamesListActivity gamesListActivity) {
        injectGamesListActivity(gamesListActivity);
    }

    @Override
    public void injectAdapter(CardsAdapter cardsAdapter) {
        injectCounterSettings(cardsAdapter);
    }

    @Override
    public void injectPresenter(GameInfoAdapter gameInfoAdapter) {
        injectWidgetConfig(gameInfoAdapter);
    }

    @Override
    public void injectCloudGame(CloudGameActivity cloudGameActivity) {
        injectCloudGameActivity(cloudGameActivity);
    }

    @Override
    public void injectPresenterView(GameInfoDialog gameInfoDialog) {
        injectEditDialog(gameInfoDialog);
    }

    @Override
    public void injectViewModel(DragCallback dragCallback) {
        injectSignIn(dragCallback);
    }

    @Override
    public void injectFragment(TableAdapter tableAdapter) {
        injectAdapter2(tableAdapter);
    }

    @Override
    public void injectExporter(ExporterActivity exporterActivity) {
        injectExporterActivity(exporterActivity);
    }

    @Override
    public void injectDialog(CounterAdapter counterAdapter) {
        injectDialog2(counterAdapter);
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
    public void injectAdapterView(BaseFragment baseFragment) {
        injectNewGame(baseFragment);
    }

    @Override
    public void injectHolder(CounterViewHolder counterViewHolder) {
        injectFeedback(counterViewHolder);
    }

    /**
     * Each build() yields a new component with its own singletons. Objects injected by different
     * components therefore never share stores.
     */
    public static final class Builder {

        private ServiceProvider appModule;

        private Builder() {
        }

        /**
         * Throws NullPointerException on null, so a missing module fails here rather than at the
         * first injection.
         */
        public Builder appModule(ServiceProvider serviceProvider) {
            this.appModule = Preconditions.checkNotNull(serviceProvider);
            return this;
        }

        public ComponentInjector build() {
            // Throws IllegalStateException if appModule was never called.
            Preconditions.checkBuilderRequirement(appModule, ServiceProvider.class);
            return new AppComponentImpl(appModule);
        }
    }
}
