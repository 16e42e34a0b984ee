/*
 * Outcome callback of a custom-token sign-in; implementers supply onSuccess and onError, and
 * onFailure forwards to onError.
 */
package app.smarthome

/**
 * Told how the smart-home Firebase sign-in with a custom token ended.
 */
interface SmartHomeSignInListener {
    fun onSuccess()

    fun onError(message: String?)

    /** The sign-in failed with [message]: the same as [onError]. */
    fun onFailure(message: String?) = onError(message)
}
