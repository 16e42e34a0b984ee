/*
 * A two-value state for the intercom call screen's loading display.
 */
package state

/**
 * The state of an intercom call screen: nothing in progress, or the call is being set up.
 */
enum class CallState {
    DEFAULT,
    LOADING,
}
