/*
 * Checks how a region is chosen from a string, and which pass API URL and client secret each
 * region maps to. The defaults object reads the URLs from system properties. So the URL test sets
 * both properties, and the after-hook clears them for later tests.
 */
package region

import app.di.AuthClientDefaults
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import region.FirebaseRegion.FIREBASE_EUROPE
import region.FirebaseRegion.FIREBASE_UNITED_STATES
import region.FirebaseRegion.NO_REGION_SELECTED

/** Region selection (a redeem link's host, a stored region key) and the pass API URL each region takes. */
class FirebaseRegionTest {

    @After
    fun clearSettings() {
        System.clearProperty(AuthClientDefaults.PASS_URL_US)
        System.clearProperty(AuthClientDefaults.PASS_URL_EU)
    }

    @Test
    fun aLinkHostOrAStoredKeyPicksTheRegionAndAnythingElsePicksNone() {
        // hosts of cynefen://eu/redeem?... and cynefen://us/redeem?...
        assertEquals(FIREBASE_EUROPE, FirebaseRegion.fromValue("eu"))
        // Matching is expected to ignore case and accept text after the region code, so this value
        // still means Europe.
        assertEquals(FIREBASE_EUROPE, FirebaseRegion.fromValue("EU.pass"))
        assertEquals(FIREBASE_UNITED_STATES, FirebaseRegion.fromValue("us"))
        // stored keys: the US app's name is "[DEFAULT]"
        assertEquals(FIREBASE_UNITED_STATES, FirebaseRegion.fromValue("[DEFAULT]"))
        // The enum constant's own name is also accepted as a stored key.
        assertEquals(FIREBASE_EUROPE, FirebaseRegion.fromValue("FIREBASE_EUROPE"))
        // A value that names no region, and null, both give the no-region value and do not throw.
        assertEquals(NO_REGION_SELECTED, FirebaseRegion.fromValue("redeem"))
        assertEquals(NO_REGION_SELECTED, FirebaseRegion.fromValue(null))
    }

    @Test
    fun eachRegionTakesItsOwnPassApiUrlAndNoRegionHasNoClientSecret() {
        System.setProperty(AuthClientDefaults.PASS_URL_US, "http://127.0.0.1:4101/")
        System.setProperty(AuthClientDefaults.PASS_URL_EU, "http://127.0.0.1:4102/")
        assertEquals("http://127.0.0.1:4102/", AuthClientDefaults.baseUrlFor(FIREBASE_EUROPE))
        assertEquals("http://127.0.0.1:4101/", AuthClientDefaults.baseUrlFor(FIREBASE_UNITED_STATES))
        // with no region chosen the United States API is asked
        assertEquals("http://127.0.0.1:4101/", AuthClientDefaults.baseUrlFor(NO_REGION_SELECTED))
        // Asking for a client secret with no region is expected to throw, and not fall back to the
        // United States as the URL does.
        assertThrows(IllegalStateException::class.java) { AuthClientDefaults.getAuthClientSecret(NO_REGION_SELECTED) }
    }
}
