/*
 * Starts a local smart-home server with one account and builds the access repository on a
 * signed-in session for it. The test creates three access codes, lists property 1's guests in name
 * order, and updates one guest; the server is closed after each test.
 */
package app.smarthome.access

import app.result.Result
import com.cynefen.stubs.smarthome.SmartHomeServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repositoryimpl.SmartHomeAccessRepositoryImpl
import testsupport.DataLayer

/** The smart-home guest screens: a property's guests listed in name order, and a guest's access changed. */
@RunWith(RobolectricTestRunner::class)
class GuestListTest {
    private lateinit var server: SmartHomeServer
    private lateinit var repository: SmartHomeAccessRepositoryImpl

    @Before
    fun setUp() {
        server = SmartHomeServer().addAccount("ada@home.example", "pw")
        server.start()
        repository = SmartHomeAccessRepositoryImpl(DataLayer.smartHomeSignedIn(server, "ada@home.example", "pw"))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun aPropertysGuestsAreListedByNameAndOneIsRenamed() = runBlocking {
        // Zoe is on property 1, bob on 1 and 2, and Cy only on 2, so Cy is left out of property
        // 1's list.
        repository.createAccessCode("2026-01-01T10:00", "2026-01-02T10:00", listOf(1), "Zoe", "Adams")
        repository.createAccessCode("2026-01-01T10:00", "2026-01-02T10:00", listOf(1, 2), "bob", "Ruiz")
        repository.createAccessCode("2026-01-01T10:00", "2026-01-02T10:00", listOf(2), "Cy", "Other")
        val guests = FilterAndSortUserAccessesUseCase(CheckIsAccessAGuestUseCase())

        // bob comes before Zoe even though lowercase 'b' sorts after 'Z' by character code, so the
        // ordering ignores case.
        val listed = guests.execute(1, (repository.getUserAccesses() as Result.Success).value)
        assertEquals(listOf("bob Ruiz", "Zoe Adams"), listed.map { "${it.userFirstName} ${it.userLastName}" })

        val zoe = listed.last()
        // The first name is sent with surrounding spaces and stored trimmed; the start time is
        // kept and only the end time changes.
        val result = UpdateSmartHomeGuestDataUseCase(repository)
            .execute(zoe.accessId, " Zoë ", "Adams-Lee", zoe.property, zoe.startTime, "2026-01-05T10:00")
        assertEquals(Result.Success(Unit), result)
        // Reads the server's stored access, so the change is checked where it landed.
        val changed = server.accesses.getValue(zoe.accessId)
        assertEquals(listOf("Zoë", "Adams-Lee", "2026-01-05T10:00"), listOf(changed.firstName, changed.lastName, changed.endTime))
    }
}
