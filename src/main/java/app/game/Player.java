/*
 * Holds one player of the current game: a fixed id, an editable name, a position in the player
 * order and a start score. Integer.MIN_VALUE in startScore marks a score not yet entered. The
 * two-argument constructor sets that value and a random UUID id through the mask constructor.
 */
package app.game;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Player {
    private final String id;
    private String name;
    private int position;
    private int startScore;

    public Player(String name, int position, int startScore, String id) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(id, "id");
        this.name = name;
        this.position = position;
        this.startScore = startScore;
        this.id = id;
    }

    public final int getStartScore() {
        return this.startScore;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * Bit 4 of the mask replaces the start score with Integer.MIN_VALUE, and bit 8 replaces the id
     * with a random UUID string; unset bits keep the passed values.
     */
    public Player(String name, int position, int startScore, String id, int mask, DefaultConstructorMarker marker) {
        this(name, position, (mask & 4) != 0 ? Integer.MIN_VALUE : startScore, (mask & 8) != 0 ? UUID.randomUUID().toString() : id);
    }

    /**
     * A new player with no start score entered yet and a random id.
     */
    public Player(String name, int position) {
        // Mask 12 sets bits 4 and 8, so the 0 and null passed here are both replaced.
        this(name, position, 0, null, 12, null);
    }
}
