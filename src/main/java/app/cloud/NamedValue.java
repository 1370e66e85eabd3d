package app.cloud;

import s4.k_2;

public final class NamedValue {
    private final String name;
    private final int value;

    public NamedValue(String sp, int n) {
        k_2.d(sp, "name");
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
