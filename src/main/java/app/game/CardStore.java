/*
 * Stores one list of card values per player count in a private SharedPreferences file, and builds
 * a default deck when none is stored. saveCards writes the list as a comma-joined string under a
 * key made from the player count. getCards reads and parses that same key, or falls back to
 * defaultCards. resetCards overwrites the stored list with the default, and getCardCount is the
 * size of whatever getCards returns.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CardStore {

    private final SharedPreferences prefs;

    public CardStore(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("wittie.shared.preferences.cards", Context.MODE_PRIVATE);
        Intrinsics.checkNotNull(preferences);
        this.prefs = preferences;
    }

    /**
     * Counts 3 to 8 return fixed lists. Other positive counts build a deck from: players ones,
     * then values from 2 upward while players * value <= 41 - players, then players copies of 40 /
     * players, then -1 down to -players. For players = 2 that is 1,1, then 2..19 (2*20 = 40
     * exceeds 39), then 20,20, then -1,-2. Zero returns an empty list.
     */
    private List<Integer> defaultCards(int players) {
        switch (players) {
            case 3 : return kotlin.collections.CollectionsKt.listOf(1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 13, 13, -1, -2, -3);
            case 4 : return kotlin.collections.CollectionsKt.listOf(1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10, -1, -2, -3, -4);
            case 5 : return kotlin.collections.CollectionsKt.listOf(1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 8, 8, 8, 8, -1, -2, -3, -4, -5);
            case 6 : return kotlin.collections.CollectionsKt.listOf(1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 6, 6, 6, 6, 6, -1, -2, -3, -4, -5, -6);
            case 7 : return kotlin.collections.CollectionsKt.listOf(1, 1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 5, 5, 5, 5, 5, 5, -1, -2, -3, -4, -5, -6, -7);
            case 8 : return kotlin.collections.CollectionsKt.listOf(1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 5, 5, 5, 5, 5, 5, 5, -1, -2, -3, -4, -5, -6, -7, -8);
        }
        ArrayList cards = new ArrayList();
        if (players != 0) {
            for (int x = 0; x < players; ++x) {
                cards.add(1);
            }
            int upperBound = 40 - players + 1;
            // Integer division, so for 9 players each of the nine copies is 4.
            int count = 40 / players;
            // ascending values from 2 while players times the value stays within the bound
            for (int value = 2; players * value <= upperBound; ++value) {
                cards.add(value);
            }

            for (int x = 0; x < players; ++x) {
                cards.add(count);
            }

            int lowerBound = -players;
            upperBound = -1;
            // Holds for any players >= 1, so the negatives run from -1 down to -players, one of
            // each.
            if (lowerBound <= upperBound) {
                int i = upperBound;

                while(true) {
                    cards.add(i);
                    if (i == lowerBound) {
                        break;
                    }

                    --i;
                }
            }
        }

        return cards;
    }

    public List<Integer> getCards(int players) {
        // This key format must match the one in saveCards, or saved decks are never found.
        String value = this.prefs.getString("CARDS_FOR_PLAYERS_" + players, null);
        List<Integer> cards;
        if (value != null) {
            // Splits with no limit, so a stored empty string yields one empty part rather than an
            // empty list.
            Iterable parts = StringsKt.split(value, new String[]{","}, false, 0);
            if (parts != null) {
                Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));

                for (Object item : parts) {
                    Integer parsed = StringsKt.toIntOrNull((String) item);
                    // A part that is not a number becomes 0 rather than being dropped, so the list
                    // length always equals the number of comma-separated parts.
                    destination.add(parsed == null ? 0 : parsed.intValue());
                }

                cards = (List<Integer>) destination;
            } else {
                cards = null;
            }
        } else {
            cards = null;
        }

        return cards != null ? cards : this.defaultCards(players);
    }

    public int getCardCount(int players) {
        return this.getCards(players).size();
    }

    public void saveCards(int players, List<Integer> values) {
        Intrinsics.checkNotNullParameter(values, "cards");
        // Joined with "," and no prefix or postfix; the -1 limit means no truncation, so every
        // value comes back through getCards. apply updates the in-memory preferences at once and
        // writes to disk in the background.
        this.prefs.edit().putString("CARDS_FOR_PLAYERS_" + players, kotlin.collections.CollectionsKt.joinToString(values, ",", "", "", -1, "...", null)).apply();
    }

    public void resetCards(int players) {
        this.saveCards(players, this.defaultCards(players));
    }

}
