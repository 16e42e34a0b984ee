/*
 * Runs the smart-home access repository against a local stub server that holds one account and one
 * lock. setUp starts the server and signs in through the SDK, which leaves the tokens in the
 * encrypted preference store the repository reads. tearDown closes the server. One test creates,
 * lists and removes a guest access; the other deletes the stored tokens and expects the list call
 * to fail.
 */
package repositoryimpl

import androidx.core.content.edit
import app.push.firebase.EncryptedSharedPreferencesStore
import app.result.Result
import com.cynefen.stubs.smarthome.SmartHomeServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer

/** A signed-in smart-home user invites a guest, sees the guest listed and removes the access. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeGuestAccessTest {
    private lateinit var server: SmartHomeServer
    private lateinit var store: EncryptedSharedPreferencesStore

    @Before
    fun setUp() {
        // One account and one device with id 1; the access below is created for that id.
        server = SmartHomeServer().addAccount("ada@home.example", "pw").addDevice(1, "lock", "Front door", "locked")
        server.start()
        store = DataLayer.smartHomeSignedIn(server, "ada@home.example", "pw")
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun inviteListAndRemoveAGuest() = runBlocking {
        // Built on the store that holds the sign-in tokens from setUp.
        val repository = SmartHomeAccessRepositoryImpl(store)

        // The times first and the names last, as the add-guest screen hands them; the service makes the code.
        val created = repository.createAccessCode("2026-01-01T10:00", "2026-01-02T10:00", listOf(1), "Bob", "Ruiz")
        // Exactly one access is expected on the server after the call. The code the repository
        // returns must be the one the service generated.
        val access = server.accesses.values.single()
        assertEquals(access.code, (created as Result.Success).value.code)
        assertEquals(listOf(1), access.property)

        // The list may hold entries without a door code; exactly one with a code is expected, and
        // that one is the guest's.
        val listed = (repository.getUserAccesses() as Result.Success).value.single { it.hasDoorCode }
        assertEquals(access.id, listed.accessId)
        assertEquals("Bob", listed.userFirstName)
        assertEquals("Ruiz", listed.userLastName)
        assertEquals(access.code, listed.code)
        // The end time is expected back exactly as it was passed in.
        assertEquals("2026-01-02T10:00", listed.endTime)

        // Removal is checked on both sides: the repository reports success and the server's access
        // map is empty.
        assertTrue(repository.removeAccess(access.id) is Result.Success)
        assertTrue(server.accesses.isEmpty())
    }

    @Test
    fun withoutSmartHomeSignInTheListIsRefused() = runBlocking {
        // Removing both token keys leaves the repository with no sign-in to use.
        store.securePrefs().edit { remove("SMART_HOME_AUTHENTICATION_TOKEN"); remove("SMART_HOME_REFRESH_TOKEN") }
        assertTrue(SmartHomeAccessRepositoryImpl(store).getUserAccesses() is Result.Failed)
    }
}
