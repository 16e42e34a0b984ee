/*
 * Plain enum; callers branch on these four constants when handling permission requests.
 */
package app.permissions

/** Where a runtime permission stands for the permission requests: granted, worth explaining, refused once, or refused for good. */
enum class PermissionState {
    GRANTED,
    SHOW_RATIONALE,
    DENIED,
    DENIED_PERMANENTLY,
}
