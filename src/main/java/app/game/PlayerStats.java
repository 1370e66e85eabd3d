package app.game;

/**
 * A player's standing: the total from the score table and the start score of the round.
 */
public final class PlayerStats {
    private final String id;
    private final String name;
    private final int totalScore;
    private final int startScore;

    public PlayerStats(String id, String name, int totalScore, int startScore) {
        this.id = id;
        this.name = name;
        this.totalScore = totalScore;
        this.startScore = startScore;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getStartScore() {
        return startScore;
    }
}
