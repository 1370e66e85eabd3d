/*
 * Sort key that returns a GameRecord's round. It is the primary key in
 * CloudGameViewModel.updateGameList, so records sort by ascending round.
 */
package app.cloud.game;

import app.game.GameRecord;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdSelector extends Lambda<Comparable<?>> implements Function1<GameRecord, Comparable<?>> {

    public static final IdSelector INSTANCE = new IdSelector();

    IdSelector() {
        super(1);
    }

    @Override
    public Comparable<?> invoke(GameRecord it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getRound();
    }
}
