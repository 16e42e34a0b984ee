/*
 * Runs DalteVelServiceImpl's signInWithToken against a SmartHomeServer on loopback and the
 * "BSH-Firebase" FirebaseAuth. Each test signs an account in through DataLayer and passes an empty
 * token, which Firebase refuses, then waits for the listener's answer by pumping the main looper.
 * With the refresh flag set, the service fetches a new Firebase token using the stored smart-home
 * tokens; without it, the refusal is reported.
 */
package daltevel

import android.os.Looper
import app.smarthome.SmartHomeSignInListener
import com.cynefen.stubs.smarthome.SmartHomeServer
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.DataLayer

/** The smart-home Firebase sign-in with a custom token, when the token is refused. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeTokenSignInTest {
    private class Outcome : SmartHomeSignInListener {
        /**
         * Volatile because the callbacks may run on a different thread from the one polling in
         * until.
         */
        @Volatile var said: String? = null
        override fun onSuccess() { said = "signed in" }
        override fun onError(message: String?) { said = "error: $message" }
    }

    /**
     * Idles the main looper every 10 ms, because Robolectric runs queued tasks only when idled,
     * until an answer arrives or 20 seconds pass; on timeout said stays null and the next
     * assertion fails.
     */
    private fun until(outcome: Outcome) {
        val deadline = System.currentTimeMillis() + 20_000
        while (outcome.said == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aRefusedTokenIsReplacedOnceWithOneFetchedWithTheStoredTokens() {
        (SmartHomeServer().start() as SmartHomeServer).use { server ->
            server.addAccount("ada@home.example", "pw")
            DataLayer.firebaseService()
            val store = DataLayer.smartHomeSignedIn(server, "ada@home.example", "pw")
            val service = DalteVelServiceImpl(DataLayer.app, store, MainScope())
            val auth = FirebaseAuth.getInstance(FirebaseApp.getInstance("BSH-Firebase"))

            val refreshed = Outcome()
            service.signInWithToken("", true, refreshed)
            until(refreshed)

            // The service's new token is kept for the next start and signs the user in
            assertEquals("signed in", refreshed.said)
            // The fetched token replaced the stored one, and the test expects Firebase's uid to be
            // "custom:" followed by it.
            val token = store.tokenPreferences().getString("SMART_HOME_FIREBASE_TOKEN", null)!!
            assertEquals("custom:$token", auth.currentUser!!.uid)

            // Without the refresh a refused token is reported, and the stored one stays
            auth.signOut()
            val refused = Outcome()
            service.signInWithToken("", false, refused)
            until(refused)
            assertEquals("error: The custom token format is incorrect.", refused.said)
            assertNull(auth.currentUser)
            assertEquals(token, store.tokenPreferences().getString("SMART_HOME_FIREBASE_TOKEN", null))
        }
    }

    @Test
    fun theRefreshOfARefusedTokenRenewsAnExpiredAccessTokenWithTheStoredRefreshToken() {
        (SmartHomeServer().start() as SmartHomeServer).use { server ->
            server.addAccount("bo@home.example", "pw")
            DataLayer.firebaseService()
            val store = DataLayer.smartHomeSignedIn(server, "bo@home.example", "pw")
            val service = DalteVelServiceImpl(DataLayer.app, store, MainScope())
            // Dropping the access token makes the server answer every authorized call with 403.
            // The service must then post the refresh token and the old access token to
            // v2/refresh_token, which checks that both belong to one session, before it can fetch.
            server.expire(store.securePrefs().getString("SMART_HOME_AUTHENTICATION_TOKEN", null)!!)

            val refreshed = Outcome()
            service.signInWithToken("", true, refreshed)
            until(refreshed)

            // The service renews the expired access token only with the refresh token stored at sign-in
            assertEquals("signed in", refreshed.said)
            assertEquals("custom:fb-bo@home.example", FirebaseAuth.getInstance(FirebaseApp.getInstance("BSH-Firebase")).currentUser!!.uid)
        }
    }
}
