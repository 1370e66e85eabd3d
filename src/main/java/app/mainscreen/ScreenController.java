package app.mainscreen;

import app.ui.NameEditDialog;

import counter.ui.CounterViewHolder;

/**
 * Implementations take events from a CounterViewHolder and expose a NameEditDialog through
 * getState.
 */
public interface ScreenController {
   void handleEvent(CounterViewHolder holder);

   NameEditDialog getState();
}
