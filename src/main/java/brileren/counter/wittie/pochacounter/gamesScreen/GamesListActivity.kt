/*
 * Lists saved games, showing either all of them or only the starred ones. The choice is kept in
 * Settings.isGameListFiltered, so it persists beyond this screen. onCreate wires the adapter and
 * scroll listener, then calls updateUi, which sets the title and empty-state texts and calls
 * loadList. loadList fetches from GameRepository, submits the result to the adapter, and 250 ms
 * later scrolls to the top and shows or hides the empty view. The two filter menu items act as one
 * toggle, with only one visible at a time. Row callbacks for delete and star write back to the
 * repository.
 */
package brileren.counter.wittie.pochacounter.gamesScreen

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cloud.bindView
import app.cloud.lazyNone
import app.game.GameRepository
import app.game.OldGame
import app.game.Settings
import app.ui.games.GameListAdapter
import app.ui.games.GameListViewHolder
import app.serialization.DatabaseException
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R

class GamesListActivity : AppCompatActivity(),
    GameListViewHolder.GameListListener {
    init {
        // This runs during construction, before onCreate, and needs
        // BrilerenCounterApplication.component to be assigned already.
        BrilerenCounterApplication.component.injectGamesList(this)
    }

    @Inject
    lateinit var gameInfo: GameRepository

    @Inject
    lateinit var appInfo: Settings

    /**
     * The adapter receives this activity as its GameListListener, so row actions come back to
     * onDeleteConfirmed and onStarChanged.
     */
    private val adapter = GameListAdapter(this)

    /**
     * These titles and empty-state texts come in pairs for the two modes, and toggleFilter and
     * updateUi pick one of each pair from the favourites flag.
     */
    private val allTitle: String by lazyNone {
        getString(R.string.games_list_title_all)
    }
    private val favTitle: String by lazyNone {
        getString(R.string.games_list_title_fav)
    }
    private val allEmptyText: String by lazyNone {
        getString(R.string.games_list_empty_state_text_all)
    }
    private val favEmptyText: String by lazyNone {
        getString(R.string.games_list_empty_state_text_fav)
    }
    private val allEmptySubtext: String by lazyNone {
        getString(R.string.games_list_empty_state_subtext_all)
    }
    private val favEmptySubtext: String by lazyNone {
        getString(R.string.games_list_empty_state_subtext_fav)
    }

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)

    private val emptyViewLayout: LinearLayout by bindView(R.id.emptyViewLayout)

    private val scrollUpFab: FloatingActionButton by bindView(R.id.scrollUpFab)

    private val emptyViewTextView: TextView by bindView(R.id.emptyViewTextView)

    private val emptyViewSubTextView: TextView by bindView(R.id.emptyViewSubTextView)

    /**
     * Both menu items are assigned in onCreateOptionsMenu, and toggleFilter writes their
     * visibility, so toggleFilter must only run after the menu exists.
     */
    private lateinit var filterFavouritesMenuItem: MenuItem

    private lateinit var filterNoneMenuItem: MenuItem

    /**
     * On DatabaseException this shows a short toast and returns an empty list, so the screen falls
     * back to the empty state.
     */
    private fun getGames(
        isFilterFavourites: Boolean
    ): List<OldGame> = try {
        if (isFilterFavourites) gameInfo.getStarredGames() else gameInfo.getOldGames()
    } catch (e: DatabaseException) {
        Toast.makeText(this, R.string.error_critical_in_db, Toast.LENGTH_SHORT).show()
        emptyList()
    }

    private fun isFilterFavourites(): Boolean = appInfo.isGameListFiltered

    /**
     * The new state is stored before anything else. For example, starting from all (false), it
     * stores true, hides filterFavouritesMenuItem, shows filterNoneMenuItem, loads the starred
     * games and switches to the favourites title and texts.
     */
    private fun toggleFilter() {
        val currentFilterState = isFilterFavourites()

        val newFilterState = !currentFilterState
        appInfo.isGameListFiltered = newFilterState

        filterFavouritesMenuItem.isVisible = !newFilterState
        filterNoneMenuItem.isVisible = newFilterState

        loadList(newFilterState)

        title = if (newFilterState) favTitle else allTitle
        emptyViewTextView.text = if (newFilterState) favEmptyText else allEmptyText
        emptyViewSubTextView.text = if (newFilterState) favEmptySubtext else allEmptySubtext
    }

    private fun updateUi(isFavourites: Boolean) {
        title = if (isFavourites) favTitle else allTitle
        emptyViewTextView.text = if (isFavourites) favEmptyText else allEmptyText
        emptyViewSubTextView.text = if (isFavourites) favEmptySubtext else allEmptySubtext

        loadList(isFavourites)
    }

    private fun loadList(isFavourites: Boolean) {
        val games = getGames(isFavourites)
        adapter.submitList(games)
        // The runnable runs 250 ms later and uses the games and flag captured from this call. A
        // second quick call posts a second runnable that runs after this one.
        recyclerView.postDelayed({
            recyclerView.scrollToPosition(0)
            emptyViewLayout.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
            // This resets only the main empty text, to the same string updateUi or toggleFilter
            // already set; the subtext is left as it is.
            emptyViewTextView.setText(if (isFavourites) R.string.games_list_empty_state_text_fav else R.string.games_list_empty_state_text_all)
        }, 250L)
    }

    /**
     * The list is re-read for the current filter directly from the repository rather than through
     * getGames. The empty view is then set at once, without the delayed scroll.
     */
    override fun onDeleteConfirmed(
        gameId: String
    ) {
        val oldGame = gameInfo.getOldGame(gameId)
        gameInfo.deleteOldGame(oldGame)

        val games =
            if (isFilterFavourites()) gameInfo.getStarredGames() else gameInfo.getOldGames()
        adapter.submitList(games)

        emptyViewLayout.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onStarChanged(
        gameId: String,
        isStarred: Boolean
    ) {
        // Only the starred flag is changed and saved, and the list is not reloaded. In favourites
        // mode an unstarred game therefore stays visible until the next load.
        val oldGame = gameInfo.getOldGame(gameId)

        oldGame.isStarred = isStarred

        gameInfo.updateOldGame(oldGame)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_games_list)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        /* Layout change transitions for the empty state are enabled only after a short delay. */
        window.decorView.postDelayed(
            {
                // Only CHANGING transitions are enabled, and only after 250 ms, which is the same
                // delay loadList uses before it first sets the empty view's visibility.
                emptyViewLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            }, 250L
        )

        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The cast requires the layout manager to be a LinearLayoutManager, and none is
                // set in this code.
                val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // The scroll-up button is shown only away from the top of a non-empty list.
                if (firstVisiblePosition !in 0..2 && adapter.itemCount != 0) {
                    // For example, first visible position 5 in a list of 20 shows the button,
                    // position 2 hides it, and an empty adapter hides it whatever the position.
                    scrollUpFab.show()
                } else {
                    scrollUpFab.hide()
                }
            }
        })

        // The initial load uses the persisted filter. Menu item visibility is set separately in
        // onCreateOptionsMenu from the same setting.
        updateUi(isFilterFavourites())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.games_list, menu)

        filterFavouritesMenuItem = menu.findItem(R.id.filterFavouritesMenuItem)
        filterNoneMenuItem = menu.findItem(R.id.filterNoneMenuItem)

        /* Visibility is inverted because each menu item is a state-change icon.
        If currently filtering by "Favourites" then show state-change icon to change state to "All",
        and vice-versa.  */
        val filterFavouritesState = isFilterFavourites()
        filterFavouritesMenuItem.isVisible = !filterFavouritesState
        filterNoneMenuItem.isVisible = filterFavouritesState

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // Both items route to toggleFilter, because only the one leading to the other state is
            // visible.
            R.id.filterFavouritesMenuItem, R.id.filterNoneMenuItem -> {
                toggleFilter()
                return true
            }
        }
        // Unhandled items return false here without calling super.
        return false
    }

    /**
     * The View parameter matches the signature of an XML onClick handler. The button is hidden at
     * once instead of waiting for the scroll listener to hide it.
     */
    fun onScrollUpFabClicked(view: View) {
        scrollUpFab.hide()
        recyclerView.smoothScrollToPosition(0)
    }


}
