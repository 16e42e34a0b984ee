/*
 * Feeds fixed flows of device reports into the state flows and merge flows, and checks which
 * report confirms a toggle. Each state flow takes the reports together with the state the device
 * had before the command. The merge flow pairs that flow with the command's own result; a failed
 * result is passed on as the failure. first() takes the first value that counts as confirmed.
 */
package app.smarthome

import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** A toggle is confirmed by the device's own state reports: the command's answer alone does not count. */
class DeviceStateConfirmationTest {

    /**
     * Only the state differs between reports; every other field is fixed.
     */
    private fun report(state: String) = Result.Success(FirebaseSmartHomeDevice(id = "d1", type = "switch", name = "Lamp", battery = 90, state = state,
        fan = null, high = null, low = null, mode = null, dry = null, temperature = null, temperature_updated_at = null, degreesMode = null))

    @Test
    fun lightIsConfirmedByTheFirstReportThatLeftItsOldState() = runBlocking {
        // Switching a light that was ON: reports still saying ON are waited out.
        val reports = flowOf(report("ON"), report("ON"), report("OFF"))
        // The two ON reports still show the old state and are skipped; the third report, OFF, is
        // the first one emitted.
        val confirmed = LightResultMergeFlow(LightStateFlow(reports, "ON"), Result.Success(true)).first()
        assertEquals("OFF", (confirmed as Result.Success).value.state)

        // A refused command turns the state report into its failure.
        val refused = LightResultMergeFlow(LightStateFlow(reports, "ON"), Result.Failed<Boolean>("Device offline")).first()
        // The report is replaced by the command's failure, and its message is kept.
        assertEquals("Device offline", (refused as Result.Failed).message)
    }

    @Test
    fun garageAndDimmerWaitForTheirOwnStates() = runBlocking {
        val garage = flowOf(report("CLOSED"), report("OPENING"), report("OPEN"))
        val moved = GarageDoorResultMergeFlow(GarageDoorStateFlow(garage, "CLOSED"), Result.Success(true)).first()
        // The garage door is confirmed by OPENING, the first report that differs from CLOSED,
        // without waiting for OPEN.
        assertEquals("OPENING", (moved as Result.Success).value.state)

        // The filtered flow lets through only the state asked for, and failures at once.
        val dimmer = flowOf(report("OFF"), Result.Failed("lost"), report("ON"))
        // OFF is dropped, the failure passes through at once, and ON passes; they arrive in their
        // original order.
        assertEquals(listOf("lost", "ON"), FilteredDeviceFlow(dimmer, "ON").toList().map {
            when (it) { is Result.Failed -> it.message; is Result.Success -> it.value.state }
        })
    }
}
