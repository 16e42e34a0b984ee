package region

import app.di.AuthClientDefaults
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FirebaseRegionTest {

    @After
    fun clearSettings() {
        listOf(AuthClientDefaults.PASS_URL_US, AuthClientDefaults.PASS_URL_EU, AuthClientDefaults.AUTH_SECRET_EU)
            .forEach { System.clearProperty(it) }
    }

    @Test
    fun deepLinkHostsAndStoredKeysSelectTheRegion() {
        assertEquals(FirebaseRegion.FIREBASE_EUROPE, FirebaseRegion.fromValue("eu"))
        assertEquals(FirebaseRegion.FIREBASE_EUROPE, FirebaseRegion.fromValue("FIREBASE_EUROPE"))
        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, FirebaseRegion.fromValue("[DEFAULT]"))
        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, FirebaseRegion.fromValue("us.example"))
        assertEquals(FirebaseRegion.NO_REGION_SELECTED, FirebaseRegion.fromValue("mars"))
        assertEquals(FirebaseRegion.NO_REGION_SELECTED, FirebaseRegion.fromValue(null))
    }

    @Test
    fun eachRegionGetsItsOwnPassApiUrlFromTheSettings() {
        System.setProperty(AuthClientDefaults.PASS_URL_US, "http://127.0.0.1:4001/")
        System.setProperty(AuthClientDefaults.PASS_URL_EU, "http://127.0.0.1:4002/")
        assertEquals("http://127.0.0.1:4001/", AuthClientDefaults.baseUrlFor(FirebaseRegion.FIREBASE_UNITED_STATES))
        assertEquals("http://127.0.0.1:4002/", AuthClientDefaults.baseUrlFor(FirebaseRegion.FIREBASE_EUROPE))
        assertEquals("http://127.0.0.1:4001/", AuthClientDefaults.baseUrlFor(FirebaseRegion.NO_REGION_SELECTED))
    }

    @Test
    fun unsetUrlsPointAtLoopbackNeverAnOutsideHost() {
        assertEquals(AuthClientDefaults.UNSET_URL, AuthClientDefaults.baseUrlFor(FirebaseRegion.FIREBASE_EUROPE))
        assertEquals(AuthClientDefaults.UNSET_URL, AuthClientDefaults.AUTH_CLIENT)
    }

    @Test
    fun theClientSecretNeedsAChosenRegion() {
        System.setProperty(AuthClientDefaults.AUTH_SECRET_EU, "eu-secret")
        assertEquals("eu-secret", AuthClientDefaults.getAuthClientSecret(FirebaseRegion.FIREBASE_EUROPE))
        assertThrows(IllegalStateException::class.java) {
            AuthClientDefaults.getAuthClientSecret(FirebaseRegion.NO_REGION_SELECTED)
        }
    }
}
