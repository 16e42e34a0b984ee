package app.smarthome

import app.push.firebase.EncryptedSharedPreferencesStore
import com.cynefen.pass.models.BshDevice
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import daltevel.DalteVelService2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer

/** The home screen's smart-home devices: the API's list updated with the live state the service keeps per property. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeDeviceMergeTest {
    private fun device(id: String, type: String, name: String, state: String) = BshDevice(
        id, type, name, listOf(1), state, null, null, null, 100, null, null, true, null, isFavorite = false, settings = null,
    )

    @Test
    fun theApiListComesFirstThenEachDeviceTakesItsLiveState() {
        DataLayer.firebaseService()
        val service = DalteVelService2(DataLayer.app, EncryptedSharedPreferencesStore(DataLayer.app), MainScope())
        FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")).getReference("properties/1/devices").setValue(
            mapOf(
                "d-1" to mapOf("type" to "switch", "name" to "Hall light", "state" to "on", "battery" to 80),
                "d-3" to mapOf("type" to "lock", "name" to "Side door", "state" to "locked"),
            )
        )
        val api = listOf(device("d-1", "switch", "Light", "off"), device("d-2", "lock", "Front door", "locked"))

        val emitted = DataLayer.run { MergeSmartHomeApiDevicesWithFirebaseUseCase(service)(flowOf(api)).take(2).toList() }

        assertEquals(api, emitted[0])
        // a device the service does not know is dropped; one only the service knows is added
        assertEquals(listOf("d-1" to "on", "d-3" to "locked"), emitted[1].map { it.id to it.state })
        assertEquals(listOf("Hall light", "Side door"), emitted[1].map { it.name })
        assertEquals(80, emitted[1][0].battery_level)
    }
}
