/*
 * Sets the SDK client ids and secrets as system properties for each test and clears them
 * afterwards so they do not carry over to other tests. The test then switches the graph to the
 * European region, runs SignInNonIntegratedSmarthomeUserUseCase, and checks two things: the region
 * ends up as the US, and the session manager writes under the new user's path.
 */
package app.smarthome

import app.di.AuthClientDefaults
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import region.FirebaseRegion
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** A smart-home user without an app account gets a Firebase session in the US region. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeFirebaseSignInTest {
    /**
     * One client id and one secret per region, keyed by the AuthClientDefaults names.
     */
    private val sdkClient = mapOf(
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    @Before
    fun setUp() = sdkClient.forEach { (key, value) -> System.setProperty(key, value) }

    @After
    fun tearDown() = sdkClient.keys.forEach { System.clearProperty(it) }

    @Test
    fun theUserIsSignedInInTheUsRegionAndItsPathsFollowTheNewUser() {
        val graph = ViewModelGraph()
        val firebase = graph.firebase
        val pelraVo = graph.pelraVo
        val regions = graph.regions
        // Starting in Europe shows that the US region afterwards is the use case's doing.
        DataLayer.run { regions.switchRegion(FirebaseRegion.FIREBASE_EUROPE) }

        DataLayer.run { SignInNonIntegratedSmarthomeUserUseCase(regions, firebase, pelraVo).execute() }

        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, firebase.getRegion())
        val uid = firebase.getCurrentUserId()!!
        // the session manager heard of the sign-in: its user paths are the new user's
        DataLayer.run { pelraVo.updatePrivacyPolicyDateInFirebase("2026-12-12T10:00:00Z") }
        assertEquals("2026-12-12T10:00:00Z", DataLayer.run {
            firebase.getFirebaseDatabase().getReference("users/$uid/privacyAcceptedDate").get().result.value
        })
    }
}
