/*
 * Two-step token flow: getToken asks for the token, and the result arrives later through
 * onNewToken.
 */
package firebase

/**
 * The push token's life cycle (implemented by app.push.firebase.PushNotificationService).
 */
interface AbstractPushNotificationService {
    /** Asks messaging for the current token; it arrives through [onNewToken]. */
    fun getToken()

    fun onNewToken(token: String)
}
