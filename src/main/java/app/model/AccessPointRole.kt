/*
 * Tags where an unlock request came from; three fixed constants.
 */
package app.model

/** Who asks for a door to be unlocked: the user in the app, a home-screen widget, or the magic button. */
enum class AccessPointRole {
    USER,
    WIDGET,
    MAGIC_BUTTON,
}
