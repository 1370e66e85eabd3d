/*
 * Declares one inject method for each kind of object that receives dependencies: the application,
 * the screens' activities, list adapters, a view holder, a drag callback, a dialog and a base
 * fragment. Each method takes the instance to be filled in, so callers pass themselves, for
 * example from their own setup code. A new class that needs dependencies needs its own method
 * added here.
 */
package app.cloud;

import app.mainscreen.GameInfoAdapter;
import app.mainscreen.GameInfoDialog;
import app.table.TableAdapter;
import counter.ui.CounterAdapter;
import counter.ui.CounterViewHolder;
import counter.ui.DragCallback;
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication;
import brileren.counter.wittie.pochacounter.cloudScreen.CloudGameActivity;
import brileren.counter.wittie.pochacounter.gamesScreen.GamesListActivity;
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity;
import brileren.counter.wittie.pochacounter.menuScreen.MenuActivity;
import brileren.counter.wittie.pochacounter.settingsScreen.SettingsActivity;
import brileren.counter.wittie.pochacounter.settingsScreen.exporter.ExporterActivity;
import settings.cards.CardsAdapter;
import ui.game.BaseFragment;

public interface ComponentInjector {
    void injectApplication(BrilerenCounterApplication application);

    void injectGamesList(GamesListActivity gamesListActivity);

    void injectAdapter(CardsAdapter cardsAdapter);

    void injectGameInfoAdapter(GameInfoAdapter gameInfoAdapter);

    void injectCloudGame(CloudGameActivity cloudGameActivity);

    void injectGameInfoDialog(GameInfoDialog gameInfoDialog);

    void injectDragCallback(DragCallback dragCallback);

    void injectTableAdapter(TableAdapter tableAdapter);

    void injectExporter(ExporterActivity exporterActivity);

    void injectCounterAdapter(CounterAdapter counterAdapter);

    void injectMenu(MenuActivity menuActivity);

    void injectSettings(SettingsActivity settingsActivity);

    void injectMain(MainActivity mainActivity);

    void injectBaseFragment(BaseFragment baseFragment);

    void injectHolder(CounterViewHolder counterViewHolder);
}
