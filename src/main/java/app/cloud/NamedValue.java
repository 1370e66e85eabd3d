/*
 * Immutable pairing of a non-null name with an int value; the constructor rejects a null name.
 */
package app.cloud;

import kotlin.jvm.internal.Intrinsics;

public final class NamedValue {
    private final String name;
    private final int value;

    public NamedValue(String name, int value) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final int getValue() {
        return this.value;
    }
}
