/*
 * Starts the Google sign-in screen and asks for the account's email.
 */
package auth

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Opens Google sign-in for [activity]; the chosen account comes back in the activity's
 * onActivityResult.
 */
class GoogleSignInHelper(private val activity: Activity) {
    fun signIn() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        @Suppress("DEPRECATION")
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).signInIntent, REQUEST_CODE)
    }

    companion object {
        /**
         * The activity's onActivityResult must match this code to tell the Google sign-in result
         * apart from other results.
         */
        const val REQUEST_CODE = 9001
    }
}
