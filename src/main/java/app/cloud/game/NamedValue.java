/*
 * Immutable pair of a name and an int value. The constructor rejects a null name with a
 * NullPointerException.
 */
package app.cloud.game;

import kotlin.jvm.internal.Intrinsics;

public final class NamedValue {
    private final String name;
    private final int value;

    public NamedValue(String name, int value) {
        Intrinsics.checkNotNullParameter(name, "name");

        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
