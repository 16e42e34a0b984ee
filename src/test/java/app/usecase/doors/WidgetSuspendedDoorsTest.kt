/*
 * Writes two credentials under an anonymously signed-in user and stores three ordered widget
 * doors. The package's WidgetRepositoryImpl then merges the stored doors with the home list
 * through the suspended-credential lookup.
 */
package app.usecase.doors

import app.push.firebase.DataStoreWidgetImpl
import app.unlock.GetSuspendedCredentialsUseCase
import app.unlock2.WidgetRepositoryImpl as WidgetDoorStore
import com.cynefen.pass.models.WidgetDoorDomainModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer

/**
 * The widget's doors after the home list loads (the home view model's widget update, through the
 * use case as the application component builds it): the home list's doors are live, a stored door
 * of a suspended pass stays on the widget marked suspended, a stored door of a pass that is gone
 * leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetSuspendedDoorsTest {
    private fun door(id: String, passId: String) = WidgetDoorDomainModel(id, "Door $id", "HQ", visible = true, passId = passId)

    @Test
    fun doorsOfASuspendedPassAreMarkedSuspendedAndLiveDoorsAreNot() {
        val firebase = DataLayer.firebaseService()
        DataLayer.run { firebase.signInAnonymously2() }
        // Only "live" carries an accountId; "gone" has no credential at all, so its stored door
        // has no pass behind it.
        firebase.getFirebaseDatabase().getReference("users/${firebase.getCurrentUserId()}/credentials").setValue(
            mapOf(
                "live" to mapOf("accountId" to 7L, "userName" to "Ann"),
                "suspended" to mapOf("userName" to "Ann"),
            )
        )
        val store = WidgetDoorStore(DataStoreWidgetImpl(DataLayer.app), Gson())
        DataLayer.run { store.updateWidgetOrder(listOf(door("a", "live"), door("s", "suspended"), door("g", "gone"))) }
        // This is the package's own WidgetRepositoryImpl, not the store imported under the
        // WidgetDoorStore alias.
        val widgetDoors = WidgetRepositoryImpl(GetAllDoorsForWidgetUseCase(store), GetSuspendedCredentialsUseCase(firebase))

        val doors = DataLayer.run { widgetDoors.filterSuspendedWidgetDoors(arrayListOf(door("a", "live"), door("b", "live"))) }

        // Compared as an id-to-flag map, so order is not checked; "g" must be absent and "b",
        // which is only in the home list, must be present and live.
        assertEquals(mapOf("s" to true, "a" to false, "b" to false), doors.associate { it.id to it.isSuspended })
    }
}
