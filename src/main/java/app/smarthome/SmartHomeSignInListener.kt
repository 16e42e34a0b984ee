package app.smarthome

/**
 * Told how the smart-home Firebase sign-in with a custom token ended.
 */
interface SmartHomeSignInListener {
    fun onSuccess()

    fun onError(message: String?)
}
