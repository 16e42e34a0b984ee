/*
 * Runs the user-data service, the repository and several use cases from the test graph against the
 * data layer's Firebase. Each test starts signed in anonymously with one pass, c1, already
 * written: account 7, site 12 "HQ", door 34 "Front door". Writes go through the app's code and are
 * checked by reading the database nodes back. The session's stored user data JSON under
 * FIREBASE_USER_DATA_KEY is checked alongside them. Most tests first load the user data into the
 * repository, since the service finds a door's pass and site from that loaded copy.
 */
package app.pelravo

import android.content.Context
import app.onair.firebase.FirebaseTokenService
import app.onair.firebase.GetCurrentUserCredentialsUseCase
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.UpdateEulaAcceptedDateUseCase
import app.onair.firebase.UpdateFcmIdTokenUseCase
import app.onair.firebase.UpdatePrivacyPolicyAcceptedDateUseCase
import app.push.firebase.AppPreferences
import app.push.firebase.FirebaseService
import app.result.Result
import app.unlock2.PelraVoRepositoryImpl
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import com.cynefen.pass.services.pelravo.models.UserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** The signed-in user's data in the Realtime Database: favourite doors, acceptance dates, the FCM token. */
@RunWith(RobolectricTestRunner::class)
class PelraVoServiceTest {
    private lateinit var firebase: FirebaseService
    private lateinit var session: AppPreferences
    private lateinit var service: PelraVoServiceImpl
    private lateinit var repository: PelraVoRepositoryImpl
    private lateinit var uid: String

    @Before
    fun setUp() {
        val graph = ViewModelGraph()
        firebase = graph.firebase
        session = graph.session
        service = graph.pelraVo
        repository = graph.userData
        DataLayer.run { firebase.signInAnonymously2() }
        uid = firebase.getCurrentUserId()!!
        // The raw map is shaped the way the app reads it: credentials keyed by pass, sites by id,
        // doors by id.
        node("users/$uid/credentials/c1").setValue(
            mapOf(
                "accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee",
                "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to mapOf("onAirName" to "Front door")))),
            )
        )
    }

    private fun node(path: String) = firebase.getFirebaseDatabase().getReference(path)

    /**
     * A missing node reads as null, which the nothing-written checks rely on.
     */
    private fun value(path: String): Any? = DataLayer.run { node(path).get().result.value }

    @Test
    fun aFavouriteDoorIsMarkedUnderItsPassAndSite() {
        // Loading first lets the service look up which pass and site hold door 34.
        DataLayer.run { repository.initializeUserDataAndPathResourceVariables() }

        assertEquals(Result.Success(Unit), DataLayer.run { service.setAccessPointFavorite("34", true) })
        // The flag lands under the pass and site that hold the door, found from the door id alone.
        assertEquals(true, value("users/$uid/credentials/c1/sites/12/doors/34/isFavorite"))
        // Setting false writes false; it does not remove the node.
        assertEquals(Result.Success(Unit), DataLayer.run { service.setAccessPointFavorite("34", false) })
        assertEquals(false, value("users/$uid/credentials/c1/sites/12/doors/34/isFavorite"))
    }

    @Test
    fun aDoorNoPassHoldsIsRefusedAndNothingIsWritten() {
        DataLayer.run { repository.initializeUserDataAndPathResourceVariables() }

        // Door 99 is in no pass, so the call fails and no door node is created for it.
        assertTrue(DataLayer.run { service.setAccessPointFavorite("99", true) } is Result.Failed)
        assertNull(value("users/$uid/credentials/c1/sites/12/doors/99"))
        // before the user data is loaded no door is known either
        service.clearSession()
        // After clearSession the same door is refused, so the lookup uses the loaded data rather
        // than the database.
        assertTrue(DataLayer.run { service.setAccessPointFavorite("34", true) } is Result.Failed)
        assertNull(value("users/$uid/credentials/c1/sites/12/doors/34/isFavorite"))
    }

    @Test
    fun acceptanceDatesAreSavedUnderTheUserAndInTheStoredUserData() {
        DataLayer.run { repository.initializeUserDataAndPathResourceVariables() }

        // The EULA use case is called through invoke and the privacy one through its named method;
        // both take the ISO text as given.
        val eula = DataLayer.run { UpdateEulaAcceptedDateUseCase(repository, session)("2026-12-12T10:00:00Z") }
        val privacy = DataLayer.run { UpdatePrivacyPolicyAcceptedDateUseCase(repository, session).updatePrivacyPolicyAcceptedDate("2026-12-11T09:00:00Z") }

        assertEquals(Result.Success(Unit), eula)
        assertEquals(Result.Success(Unit), privacy)
        // Both dates are stored as the same text, directly under the user's node.
        assertEquals("2026-12-12T10:00:00Z", value("users/$uid/eulaAcceptedDate"))
        assertEquals("2026-12-11T09:00:00Z", value("users/$uid/privacyAcceptedDate"))
        val stored = session.getString("FIREBASE_USER_DATA_KEY", null)!!
        // The stored copy is updated too, so the dates are there without another fetch.
        assertTrue(stored, stored.contains("\"eulaAcceptedDate\":\"2026-12-12T10:00:00Z\""))
        assertTrue(stored, stored.contains("\"privacyAcceptedDate\":\"2026-12-11T09:00:00Z\""))
        // the dates come back with the user data
        val reloaded = (DataLayer.run { repository.fetchUserData() } as Result.Success).value
        assertEquals("2026-12-12T10:00:00Z", reloaded.eulaAcceptedDate)
        // The reload still holds the pass's door name, so writing the dates left the credentials
        // intact.
        assertEquals("Front door", reloaded.credentials["c1"]!!.sites!!["12"]!!.doors!!["34"]!!.onAirName)
    }

    @Test
    fun theFcmTokenIsSavedUnderTheUserKeyedByDevice() {
        val useCase = UpdateFcmIdTokenUseCase(repository, session, FirebaseTokenService(repository))

        val result = DataLayer.run { useCase.updateFcmIdToken("fcm-token-1", "device-9", DataLayer.app as Context) }

        assertEquals(Result.Success(Unit), result)
        // The token is written as a map from device id to token, one entry per device.
        assertEquals(mapOf("device-9" to "fcm-token-1"), value("users/$uid/fcmIds"))
        // The token is also kept in the session preferences.
        assertEquals("fcm-token-1", session.getString("PREF_KEY_FIREBASE_PUSH_TOKEN", null))
    }

    @Test
    fun withoutASignedInUserNoTokenIsSaved() {
        // After sign-out there is no current user id for the path.
        firebase.getFirebaseAuth().signOut()
        val useCase = UpdateFcmIdTokenUseCase(repository, session, FirebaseTokenService(repository))

        val result = DataLayer.run { useCase.updateFcmIdToken("fcm-token-1", "device-9", DataLayer.app as Context) }

        assertTrue(result is Result.Failed)
        // Checks that nothing was written under a "null" key, the path a missing id would turn
        // into as text.
        assertNull(value("users/null/fcmIds"))
        assertNull(session.getString("PREF_KEY_FIREBASE_PUSH_TOKEN", null))
    }

    @Test
    fun reloadingGivesThePassesWithTheirSitesAndDoorsAsTheDatabaseNowHoldsThem() {
        val reload = FirebaseTokenService(repository)
        val passes = GetCynefenOnairPassUseCase(repository)
        // No explicit initialise here: the fetch alone fills the repository that the pass use
        // cases read.
        assertEquals(Result.Success(Unit), DataLayer.run { reload.fetchUserData() })
        assertEquals(listOf("Front door"), passes.loadCredentials().single().sites.single().accessPoints.map { it.name })

        // A door added straight to the database is picked up by the next fetch.
        node("users/$uid/credentials/c1/sites/12/doors/35").setValue(mapOf("onAirName" to "Garage"))
        DataLayer.run { reload.fetchUserData() }

        val site = passes.loadCredentials().single().sites.single()
        assertEquals("HQ", site.siteName)
        // The order of doors is not asserted, only the set.
        assertEquals(setOf("Front door", "Garage"), site.accessPoints.map { it.name }.toSet())
        // The credential-list use case reads the same refreshed data and gives the account name.
        assertEquals("Office", GetCurrentUserCredentialsUseCase(repository).listCredentials().single().accountName)
    }

    @Test
    fun aPassDeletedWhileTheUserDataIsObservedIsNotShownAgain() {
        DataLayer.run { repository.initializeUserDataAndPathResourceVariables() }
        // A second pass is written after loading, so c2 appearing in the first emission shows the
        // flow reads the database.
        node("users/$uid/credentials/c2").setValue(mapOf("accountId" to 8, "accountName" to "Home", "userName" to "Ann Lee"))
        val seen = CopyOnWriteArrayList<Result<UserData>>()
        // Unconfined collection records each emission as soon as it is sent, so seen can be
        // checked right after each step.
        val watching = CoroutineScope(Dispatchers.Unconfined).launch { repository.getUserDataFlow().collect { seen.add(it) } }
        fun passes(result: Result<UserData>) = (result as Result.Success).value.credentials.keys

        // single() also proves that only one emission arrived before the delete.
        assertEquals(setOf("c1", "c2"), passes(seen.single()))
        // While the pass is deleted the observing pauses: the database's changes are not taken up
        assertEquals(Result.Success(Unit), DataLayer.run { DeleteCynefenOnairPassUseCase(repository).execute("c1") })
        // During the delete, the flow emits this failure instead of the database's intermediate
        // state.
        assertEquals(Result.Failed<UserData>("Monitoring is paused"), seen.last())
        assertNull(value("users/$uid/credentials/c1"))

        // The next refresh of the user's data holds the other pass only, and that is what is stored
        node("users/$uid/privacyAcceptedDate").setValue("2026-12-11T09:00:00Z")
        // A later change to the user's node brings delivery back, and the emitted data holds c2
        // only.
        assertEquals(setOf("c2"), passes(seen.last()))
        val stored = session.getString("FIREBASE_USER_DATA_KEY", null)!!
        assertTrue(stored, stored.contains("Home") && !stored.contains("Office"))
        // The repository's cached copy matches what was stored.
        assertEquals(setOf("c2"), repository.getUserData()!!.credentials.keys)
        watching.cancel()
    }
}
