/*
 * Creates one Google sign-in client per wrapper from the given activity and exposes it as it is.
 */
package app.auth

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * The main activity's Google sign-in client: account deletion revokes its access, sign-out signs
 * it out. Built with the same options as the account repository's client.
 */
class GoogleSignInWrapper(activity: Activity) {
    /**
     * DEFAULT_SIGN_IN asks only for the user's id and basic profile; the client is built once, at
     * construction.
     */
    val client: GoogleSignInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN)
}
