/*
 * Three plain constants; only MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED names a specific failure cause.
 */
package model

/** The outcome of signing in with a social provider. */
enum class AuthResult {
    SUCCESS,
    MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED,
    FAILED_UNKNOWN,
}
