/*
 * Sort key for a GameRecord that returns the boxed Boolean of !isFinished(). Because false orders
 * before true, a finished record sorts ahead of an unfinished one under compareBy.
 */
package app.cloud.game;

import app.game.GameRecord;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ActiveSelector extends Lambda<Comparable<?>> implements Function1<GameRecord, Comparable<?>> {

    public static final ActiveSelector INSTANCE = new ActiveSelector();

    ActiveSelector() {
        super(1);
    }

    @Override
    public Comparable<?> invoke(GameRecord it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !it.isFinished();
    }
}
