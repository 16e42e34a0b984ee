/*
 * Four plain constants; USER_COLLISION_ERROR is the only failure naming its cause.
 */
package model

/** The outcome of signing up with a social provider, as the register screen shows it. */
enum class SignUpResult {
    SUCCESS,
    USER_COLLISION_ERROR,
    ERROR,
    FAILED_UNKNOWN,
}
