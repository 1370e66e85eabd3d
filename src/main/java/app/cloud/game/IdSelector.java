package app.cloud.game;

import app.game.GameRecord;

/**
 * Primary sort key: the record's round.
 */
final class IdSelector extends s4.l_2<Comparable<?>> implements r4.l_2<GameRecord, Comparable<?>> {

    public static final IdSelector INSTANCE = new IdSelector();

    IdSelector() {
        super(1);
    }

    @Override
    public Comparable<?> m(GameRecord it) {
        s4.k_2.d(it, "it");
        return it.getRound();
    }
}
