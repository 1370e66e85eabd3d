/*
 * Immutable pairing of a name with an int value, both fixed in the constructor.
 */
package app.game;

public final class NamedCount {
    private final String name;
    private final int value;

    public NamedCount(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
