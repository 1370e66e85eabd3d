/*
 * Lists two notification kinds, ADDED and SCORE.
 */
package brileren.counter.wittie.pochacounter.cloudScreen;

public enum NotificationKind {
    ADDED, SCORE
}
