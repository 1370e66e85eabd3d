/*
 * Reports the kind of heartbeat found for a tag. HeartbeatType also gives each kind a stable int.
 */
package app.heartbeat;

public interface HeartbeatInfo {
    HeartbeatType checkUsage(String heartbeatTag);

    /**
     * The values combine like bits: COMBINED (3) equals SDK (1) plus GLOBAL (2), and NONE is 0.
     */
    public static enum HeartbeatType {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        private HeartbeatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
