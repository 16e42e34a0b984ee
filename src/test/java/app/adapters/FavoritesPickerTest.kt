/*
 * Drives ManageFavoritesAdapter directly. Submitted doors seed favoriteStates only for doors
 * already marked favourite. A FavoriteCheckListener click toggles the box and notifies the
 * listener counted in changes. The filter runs asynchronously, so settle pumps the main looper
 * until the list updates.
 */
package app.adapters

import adapters.FavoriteListener
import android.os.Looper
import android.widget.CheckBox
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.sdk.enums.DoorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The favourites picker: the boxes start from the doors' favourite flags, toggles are kept, the search narrows the list. */
@RunWith(RobolectricTestRunner::class)
class FavoritesPickerTest {

    /**
     * Counts the updateFavoriteState calls made through the listener.
     */
    private var changes = 0
    private val adapter = ManageFavoritesAdapter(object : FavoriteListener {
        override fun updateFavoriteState() { changes++ }
    })

    private fun door(id: String, display: String?, onAir: String?, favorite: Boolean = false) =
        ListItemDevice.ListItemAccessPoint(
            AccessPoint(Door(id = id, displayName = display, onAirName = onAir, isFavorite = favorite), DoorType.INTERNET)
        )

    /**
     * Polls for up to 5 seconds, idling the main looper every 5 ms so the filter's posted results
     * are delivered.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun favouritesStartFromTheDoorsAndToggleAndTheSearchMatchesDisplayOrOnAirName() {
        val front = door("d1", "Front door", "FD-1", favorite = true)
        val garage = door("d2", "Garage", "G-2")
        val gate = door("d3", "", "Back gate")
        adapter.submitDevices(mutableListOf(front, garage, gate))
        // Only d1 appears: non-favourite doors get no entry at all, rather than false.
        assertEquals(mapOf("d1" to true), adapter.favoriteStates)

        // A tap on the row flips its box, records it and tells the screen
        val box = CheckBox(RuntimeEnvironment.getApplication())
        FavoriteCheckListener(box, garage, adapter).onClick(box)
        assertTrue(box.isChecked)
        assertEquals(true, adapter.favoriteStates["d2"])
        assertEquals(1, changes)

        // An empty display name falls back to the on-air name
        var filtered = false
        // The match ignores case: GATE finds the door through its on-air name, Back gate.
        adapter.filter.filter("GATE") { filtered = true }
        // Waits until the callback has fired and the list has changed.
        settle { filtered && adapter.currentList == listOf(gate) }
        assertEquals(listOf<ListItemDevice>(gate), adapter.currentList)

        filtered = false
        // An empty query brings back all three doors.
        adapter.filter.filter("") { filtered = true }
        settle { filtered && adapter.currentList.size == 3 }
        assertEquals(3, adapter.currentList.size)
    }
}
