/*
 * Three constants with no data or ordering logic of their own.
 */
package app.account

/** What the user's stored pass credentials hold: none, at least one active, or only suspended ones. */
enum class CredentialsState {
    EMPTY,
    ACTIVE,
    SUSPENDED,
}
