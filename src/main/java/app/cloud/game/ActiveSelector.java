package app.cloud.game;

import app.game.GameRecord;

/**
 * Secondary sort key. false orders before true, so finished records come first within a round.
 */
final class ActiveSelector extends s4.l_2<Comparable<?>> implements r4.l_2<GameRecord, Comparable<?>> {

    public static final ActiveSelector INSTANCE = new ActiveSelector();

    ActiveSelector() {
        super(1);
    }

    @Override
    public Comparable<?> m(GameRecord it) {
        s4.k_2.d(it, "it");
        return !it.isFinished();
    }
}
