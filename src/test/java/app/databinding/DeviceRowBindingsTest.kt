/*
 * Exercises the home list's device rows and the favourite tiles, inflating both through data
 * binding inside the app theme. The list test submits two devices to DeviceListAdapter and idles
 * the main looper so the rows are laid out. It then reads each row's binding from its view holder
 * and clicks its views into a recording listener. Filtering is checked through settled, and the
 * tile test sets its variables straight on the binding and flushes before every read.
 */
package app.databinding

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.DeviceListAdapter
import app.adapters.FavoriteDeviceAdapter
import app.state.DeviceState
import app.ui.home.DeviceActionListener
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenFavoriteDevice
import com.cynefen.pass.models.HomeScreenListDevice
import device.DeviceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device rows of the home lists (DeviceListAdapter) and the favourite tiles, inflated through the mapper as their adapters do. */
@RunWith(RobolectricTestRunner::class)
class DeviceRowBindingsTest {
    /**
     * One activity per test instance, created, started and resumed by setup, serves as the
     * lifecycle and the content host for the list.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Records the ids each callback receives, in order, so a whole-list assertion also catches a
     * duplicate call.
     */
    private class Taps : DeviceActionListener {
        val clicked = mutableListOf<String>()
        val edited = mutableListOf<String>()
        override fun onDeviceClick(device: HomeScreenListDevice) { clicked += device.id }
        override fun onEditClick(device: HomeScreenListDevice) { edited += device.id }
    }

    /** The filter and the list's diff run on background threads: the value once they have answered on the main thread. */
    private fun settled(read: () -> Int): Int {
        // Polls up to 50 times, 20 ms apart, draining the main looper each round, and returns the
        // first read that differs from the one before; if nothing moves within about a second it
        // returns the last read. For example, after filter("gar") the count reads 2 until the
        // filter's result is posted, and the call then returns 1. A value that changes twice
        // yields only its first change.
        var last = read()
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            val now = read()
            if (now != last) return now
            last = now
        }
        return last
    }

    /**
     * The cast holds only for rows already laid out; an unlaid position gives a null holder and
     * the cast throws.
     */
    private fun rowAt(list: RecyclerView, position: Int): ListDeviceItemBinding =
        (list.findViewHolderForAdapterPosition(position) as DeviceListAdapter.DeviceViewHolder).binding

    @Test
    fun deviceListRowsShowTheirDevicesAndReportTapsAndEdits() {
        installAppInstance()
        val taps = Taps()
        val adapter = DeviceListAdapter(taps)
        val list = RecyclerView(ContextThemeWrapper(activity, R.style.Theme_CynefenPass))
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // The rows appear only after the main looper is idled below.
        adapter.submitDevices(mutableListOf(
            HomeScreenListDevice("g-1", DeviceType.GARAGE_DOOR, "Garage", state = DeviceState.SUCCESSFUL),
            HomeScreenListDevice("d-1", DeviceType.ACCESS_POINT, "Back door", state = DeviceState.DEFAULT, isDisabled = true),
        ))
        shadowOf(Looper.getMainLooper()).idle()

        val garage = rowAt(list, 0)
        // The view bound as tvDeviceStatus carries the device's name, while tvDeviceName carries
        // its state text, so a SUCCESSFUL garage door reads Unlocked.
        assertEquals("Garage", garage.tvDeviceStatus.text.toString())
        assertEquals("Unlocked", garage.tvDeviceName.text.toString())
        // a row that is not at rest cannot be swiped open
        assertTrue(garage.swipeLayout.isLockDrag)
        assertEquals(View.VISIBLE, garage.rlLeftAction.visibility)
        // Together the two clicks must leave exactly one id in each recording list.
        garage.rlAction1.performClick()
        garage.rlAction4.performClick()
        assertEquals(listOf("g-1"), taps.clicked)
        assertEquals(listOf("g-1"), taps.edited)

        // a disabled device is dimmed and its row takes no taps
        val back = rowAt(list, 1)
        assertEquals("Back door", back.tvDeviceStatus.text.toString())
        assertEquals(View.GONE, back.rlLeftAction.visibility)
        assertFalse(back.rlAction1.hasOnClickListeners())

        // typing in the search narrows the list by name, and clearing it brings the full list back
        adapter.filter.filter("gar")
        assertEquals(1, settled { adapter.itemCount })
        // Each settled call starts from the current count, so this one waits for the move from 1
        // back to 2.
        adapter.filter.filter("")
        assertEquals(2, settled { adapter.itemCount })
    }

    @Test
    fun favouriteTileShowsTheDeviceStateAndPassesTapsToItsHandler() {
        installAppInstance()
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_CynefenPass))
        val tile = DataBindingUtil.inflate<FavoriteDeviceItemBinding>(inflater, R.layout.list_item_favorite_device, null, false)
        val tapped = mutableListOf<HomeScreenFavoriteDevice>()
        val lock = HomeScreenFavoriteDevice("l-1", DeviceType.LOCK, "Front lock", state = DeviceState.DEFAULT, deviceStatus = "secured")
        tile.device = lock
        tile.handler = object : FavoriteDeviceAdapter.OnDeviceClickListener {
            override fun onDeviceClicked(device: HomeScreenFavoriteDevice) { tapped += device }
        }
        // Variables are applied lazily, so without this flush the text views would not yet show
        // the device.
        tile.executePendingBindings()
        // A LOCK whose deviceStatus is "secured" reads Locked.
        assertEquals("Locked", tile.tvFavoriteStatus.text.toString())
        assertEquals("Front lock", tile.tvFavoriteName.text.toString())
        // The handler receives the very object set as the binding's device.
        tile.root.performClick()
        assertEquals(listOf(lock), tapped)

        // a door being opened says so on the tile
        tile.device = HomeScreenFavoriteDevice("d-1", DeviceType.ACCESS_POINT, "Lobby", state = DeviceState.PROCESSING)
        // Replacing the variable rebinds the same views: a PROCESSING access point puts its state
        // text in tvFavoriteName and keeps it visible.
        tile.executePendingBindings()
        assertEquals("Unlocking…", tile.tvFavoriteName.text.toString())
        assertEquals(View.VISIBLE, tile.tvFavoriteName.visibility)
    }
}
