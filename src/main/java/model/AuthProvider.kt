/*
 * A plain enum without fields; providers are told apart only by constant.
 */
package model

/** How the user's account signs in; [NONE] when the stored provider names none of these. */
enum class AuthProvider {
    EMAIL_AND_PASSWORD,
    GOOGLE,
    APPLE,
    NONE,
}
