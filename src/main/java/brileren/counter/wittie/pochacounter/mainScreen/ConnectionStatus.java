/*
 * Names the stages of connecting and sending, each with success or error, plus disconnected.
 */
package brileren.counter.wittie.pochacounter.mainScreen;

public enum ConnectionStatus {
    CONNECTING,
    CONNECTING_SUCCEED,
    CONNECTING_ERROR,
    SENDING,
    SEND_SUCCEED,
    SEND_ERROR,
    DISCONNECTED
}
