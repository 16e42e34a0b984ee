/*
 * Two nanoTime stamps, both starting at 0: setLastAttempTime marks a start and recordAttempt an
 * end, and the prompt is locked while the latest start is newer than the latest end.
 */
package app.twofactor

/**
 * Whether a 2FA prompt is showing now: a prompt counts as showing from the time an attempt starts
 * until its outcome is recorded. Kept in memory for the app's run.
 */
class TwoFaSessionChecker {
    private var lastAttemptTime = 0L
    private var lastRecordedTime = 0L

    fun isTwoFactorAuthPromptLocked(): Boolean = lastAttemptTime > lastRecordedTime

    fun setLastAttempTime() {
        lastAttemptTime = System.nanoTime()
    }

    fun recordAttempt() {
        lastRecordedTime = System.nanoTime()
    }
}
