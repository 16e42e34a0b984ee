/*
 * Checks that the guests view model lists a linked smart-home account's guest accesses. The data
 * comes from a local stub smart-home server, reached through a repository that is signed in
 * against it. The test creates two access codes, builds the view model from use cases over that
 * repository, and starts both the user-data load and the access load. It then runs the main looper
 * until the user is known and the filtered guests have emitted at least once. The last emission
 * goes through buildGuestList, which puts the add-guest row first.
 */
package com.cynefen.pass.viewmodels

import android.os.Looper
import app.smarthome.access.CheckIsAccessAGuestUseCase
import app.smarthome.access.FilterAndSortUserAccessesUseCase
import app.smarthome.access.SettingsRepository
import app.smarthome.access.UserDataRepository
import com.cynefen.pass.models.CynefenGuest
import com.cynefen.stubs.smarthome.SmartHomeServer
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.models.UserAccess
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repositoryimpl.SmartHomeAccessRepositoryImpl
import testsupport.DataLayer

/** My guests: the linked smart-home account's guest accesses are loaded from the service and listed after the add-guest row. */
@RunWith(RobolectricTestRunner::class)
class MyGuestsViewModelTest {
    /**
     * Each test instance starts its own server with one account and stops it after the test.
     */
    private val server = SmartHomeServer().addAccount("ada@home.example", "pw").also { it.start() }

    /**
     * Closes the server, so its port and threads do not outlive the test.
     */
    @After
    fun tearDown() = server.close()

    private fun signedInRepository(): SmartHomeAccessRepositoryImpl {
        // The data layer signs in to the stub server with the account's credentials, then hands
        // the session to the repository.
        return SmartHomeAccessRepositoryImpl(DataLayer.smartHomeSignedIn(server, "ada@home.example", "pw"))
    }

    @Test
    fun theAccountsGuestsAreListedByNameAfterTheAddRow() {
        val repository = signedInRepository()
        runBlocking {
            // Two guests, each with the same time window and the same list holding 1; they are
            // created in reverse name order, so the result shows the sorting.
            repository.createAccessCode("2026-01-01T10:00", "2026-01-02T10:00", listOf(1), "Zoe", "Adams")
            repository.createAccessCode("2026-01-01T10:00", "2026-01-02T10:00", listOf(1), "Bob", "Ruiz")
        }
        val viewModel = MyGuestsViewModel(
            FilterAndSortUserAccessesUseCase(CheckIsAccessAGuestUseCase()),
            UserDataRepository(repository),
            SettingsRepository(repository),
        )

        // The user data loads in a coroutine while the accesses load alongside it, and the loop
        // below waits for both.
        viewModel.viewModelScope.launch { viewModel.getUserData() }
        viewModel.loadUserAccess()
        val shown = mutableListOf<List<UserAccess>>()
        // Each emission is recorded, and only the last is checked, because earlier ones may still
        // be partial.
        viewModel.filteredGuests.observeForever { shown.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        // Drains the main looper every 5 ms until the user is set and a guest list has come in, or
        // until ten seconds have passed.
        while ((viewModel.smartHomeUserLive.value == null || shown.isEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        // The owner's own access is listed by the service too; the screen shows the guests only, by name.
        val guests = MyGuestsViewModel.buildGuestList(shown.last())
        // Index 0 is expected to be the add-guest row.
        assertEquals(CynefenGuest.AddGuest::class.java, guests[0].javaClass)
        // The rest are ordered by first name, so Bob comes before Zoe whatever the creation order.
        assertEquals(
            listOf("Bob Ruiz", "Zoe Adams"),
            guests.drop(1).map { (it as CynefenGuest.Guest).guest.let { a -> "${a.userFirstName} ${a.userLastName}" } },
        )
    }
}
