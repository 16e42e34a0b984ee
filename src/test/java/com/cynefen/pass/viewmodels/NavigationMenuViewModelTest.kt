package com.cynefen.pass.viewmodels

import account.AccountCreationUseCase
import account.SignOutOfBMPUseCase
import app.analytics.AccountSignOutLogger
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.smarthome.GetSmartHomePassIdUseCase
import app.smarthome.UnlinkSmartHomeAccountUseCase
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.models.ListItemPass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.SharedRegionPreferences
import testsupport.DataLayer
import testsupport.ViewModelGraph
import usecase.firebase.AccountUseCase
import usecase.firebase.SetUSRegionAsDefaultUseCase

/** The side menu: the passes it lists, the verified state it shows and the create-account entry. */
@RunWith(RobolectricTestRunner::class)
class NavigationMenuViewModelTest {
    private val graph = ViewModelGraph()
    private val passId = GetSmartHomePassIdUseCase(graph.session)
    private val viewModel = NavigationMenuViewModel(
        DataLayer.app, graph.firebase, graph.accounts, graph.store, graph.useCases(),
        SignOutOfBMPUseCase(
            UnlinkSmartHomeAccountUseCase(passId, DataLayer.noSmartHome, DeleteCynefenOnairPassUseCase(graph.userData)),
            AccountUseCase(graph.accounts), graph.session, graph.clearWidgets,
        ),
        AccountCreationUseCase(passId, GetCynefenOnairPassUseCase(graph.userData), graph.passes, graph.accounts),
        graph.analytics, AccountSignOutLogger(graph.analytics), SetUSRegionAsDefaultUseCase(SharedRegionPreferences()),
    )

    @Test
    fun aPassHolderWithoutAccountSeesThePassesAndIsOfferedAnAccount() {
        DataLayer.run { graph.firebase.signInAnonymously2() }
        val uid = graph.firebase.getCurrentUserId()!!
        graph.firebase.getFirebaseDatabase().getReference("users/$uid/credentials/c1")
            .setValue(mapOf("accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee"))
        DataLayer.run { graph.userData.initializeUserDataAndPathResourceVariables() }

        assertEquals(listOf(ListItemPass("Ann Lee", "Office", "c1")), viewModel.loadPasses())
        assertEquals(listOf(ListItemPass("Ann Lee", "Office", "c1")), viewModel.passes.value)
        assertEquals(true, viewModel.isEmailVerified())
        viewModel.onCreateAccountClicked()
        assertEquals(Unit, viewModel.navigateToCreateAccount.value)
    }

    @Test
    fun signingOutFromTheMenuEndsTheSessionAndTellsTheScreen() {
        graph.signInEmailAccount("cy@example.com", verified = true)

        DataLayer.onMain(viewModel.viewModelScope) { viewModel.signOut() }

        assertEquals(Unit, viewModel.signOutEvent.value)
        assertNull(graph.auth.currentUser)
        assertEquals(false, viewModel.showLoading.value)
    }

    @Test
    fun anAccountWithAnUnverifiedAddressShowsUnverifiedAndIsNotOfferedAnotherAccount() {
        graph.signInEmailAccount("cy@example.com", verified = false)
        viewModel.isSignedIn.value = true

        assertEquals(false, viewModel.isEmailVerified())
        viewModel.onCreateAccountClicked()
        assertNull(viewModel.navigateToCreateAccount.value)
    }
}
