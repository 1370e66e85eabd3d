package app.mainscreen;

import app.ui.NameEditDialog;

import counter.ui.CounterViewHolder;

/**
 * Implementations start a drag for a CounterViewHolder and expose a NameEditDialog through
 * getNameEditDialog.
 */
public interface ScreenController {
   void startDrag(CounterViewHolder holder);

   NameEditDialog getNameEditDialog();
}
