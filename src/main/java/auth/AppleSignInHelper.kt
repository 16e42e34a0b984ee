/*
 * Only stores a callback for the activity; it starts no sign-in of its own.
 */
package auth

import android.app.Activity
import callbacks.AppleSignInCallback

/** Holds the Apple sign-in callback of [activity]; the sign-in itself returns through the callback deep link. */
class AppleSignInHelper(private val activity: Activity) {
    var callback: AppleSignInCallback? = null
}
