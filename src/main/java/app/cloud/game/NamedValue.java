package app.cloud.game;

/**
 * Immutable pair; value can be any int, including zero or negative.
 */
public final class NamedValue {
    private final String name;
    private final int value;

    public NamedValue(String name, int value) {
        s4.k_2.d(name, "name");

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
