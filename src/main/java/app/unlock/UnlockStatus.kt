/*
 * Three states, with DEFAULT meaning no result is shown yet.
 */
package app.unlock

/**
 * The result of a door unlock from the call screen: none shown, or the door opened or not.
 */
enum class UnlockStatus {
    DEFAULT,
    SUCCESS,
    FAILURE,
}
