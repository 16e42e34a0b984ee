/*
 * Lets Google sign-in run under Robolectric, in tests whose config lists the shadow. The
 * availability check answers SUCCESS to both overloads, so code gated on Play services goes on.
 * GoogleSignInScreen.pick then plays the user: it takes the activity's pending result request,
 * builds an account for the address, stores it through GoogleSignInStore and returns it as a
 * successful result.
 */
package testsupport

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn as GoogleSignInStore
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Status
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * A phone with Play services installed (Robolectric's has none): the library's availability check
 * answers that they are present and up to date.
 */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}

/**
 * Play services' Google sign-in screen, a plain stand-in of a sign-in service: the user picks the
 * phone's Google account [email]; the screen keeps it as the phone's signed-in Google account and
 * answers the app's request with it. Its ID token is the address, which the Auth stand-in takes as
 * a Google credential for that account.
 */
object GoogleSignInScreen {
    fun pick(activity: Activity, email: String) {
        // Takes the request off Robolectric's record, so a second pick needs a second request; if
        // there is no request at all, the test fails.
        val request = shadowOf(activity).nextStartedActivityForResult ?: error("the app asked for no Google sign-in")
        val account = GoogleSignInAccount.zaa(
            email.hashCode().toString(), email, email, email.substringBefore('@'), null, null, null,
            System.currentTimeMillis() / 1000 + 3600, email, HashSet(GoogleSignInOptions.DEFAULT_SIGN_IN.scopes),
        )
        GoogleSignInStore.zba(activity).zbc(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        val result = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
    }
}
