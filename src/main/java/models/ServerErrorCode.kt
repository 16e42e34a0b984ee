/*
 * Two plain constants with no fields or methods, so each code is identified only by its constant
 * name.
 */
package models

/**
 * The error codes a failed email sign-in can carry as its message. The first one means the account
 * is already signed in on another device (the message the sign-in use case fails with then);
 * anything else is UNKNOWN.
 */
enum class ServerErrorCode {
    MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED,
    UNKNOWN,
}
