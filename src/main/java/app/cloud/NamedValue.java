package app.cloud;

import kotlin.jvm.internal.Intrinsics;

public final class NamedValue {
    private final String name;
    private final int value;

    public NamedValue(String sp, int n) {
        Intrinsics.checkNotNullParameter(sp, "name");
        this.name = sp;
        this.value = n;
    }

    public final String getName() {
        return this.name;
    }

    public final int getValue() {
        return this.value;
    }
}
