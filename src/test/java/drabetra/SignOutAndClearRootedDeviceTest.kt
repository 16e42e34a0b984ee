/*
 * Tests SignOutAndClearRootedDeviceUseCase against a ViewModelGraph that has a signed-in email
 * user and two stored entries. The rooted repository shares the graph's store and Firebase, so the
 * use case's sign-out through AccountUseCase and its clearing of data act on what the assertions
 * read. Afterwards the user and the user data are gone, while the rooted JSON is exactly the
 * string that was written.
 */
package drabetra

import app.datasources.DefaultRootedDeviceDataSource
import app.datasources.RemoteConfigDataSource
import app.unlock2.DefaultRootedDeviceRepository
import com.cynefen.pass.models.RootedDeviceLocalData
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repositoryimpl.RemoteConfigRepositoryImpl
import rootconfig.RootDetectionConfig
import rootdetection.DefaultDetectRootedDeviceService
import testsupport.DataLayer
import testsupport.ViewModelGraph
import usecase.firebase.AccountUseCase

/** A device found rooted is signed out and its stored data cleared; the rooted verdict stays. */
@RunWith(RobolectricTestRunner::class)
class SignOutAndClearRootedDeviceTest {
    @Test
    fun theUserIsSignedOutAndTheDataClearedButTheVerdictKept() {
        val graph = ViewModelGraph()
        val checker = DefaultDetectRootedDeviceService(RootDetectionConfig(DataLayer.app, "local-integrity-key", 0L))
        val rooted = DefaultRootedDeviceRepository(
            DefaultRootedDeviceDataSource(graph.store, checker),
            RemoteConfigRepositoryImpl(RemoteConfigDataSource(graph.firebase)),
        )
        graph.signInEmailAccount("ann@example.com", verified = true)
        // The verdict is kept as a string so the final assertion can compare it exactly, not field
        // by field.
        val verdict = Gson().toJson(RootedDeviceLocalData(true, true, 1_000L))
        graph.store.sharedPreferences().edit()
            .putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", verdict)
            .putString("FIREBASE_USER_DATA_KEY", "{}")
            .commit()

        // DataLayer.run returns only after the use case has finished, so the assertions see its
        // final effects.
        DataLayer.run { SignOutAndClearRootedDeviceUseCase(AccountUseCase(graph.accounts), rooted).execute() }

        // The sign-out reaches the graph's Firebase auth, which is shared with AccountUseCase
        // through graph.accounts.
        assertNull(graph.firebase.getFirebaseAuth().currentUser)
        assertNull(graph.store.sharedPreferences().getString("FIREBASE_USER_DATA_KEY", null))
        assertEquals(verdict, graph.store.sharedPreferences().getString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", null))
    }
}
