/*
 * Fills one device row of a list from a ListItemDevice: an access point gets a door-state icon,
 * its site name as a visible subtitle and its door name, while a smart-home device gets an icon
 * chosen by its type string, a hidden subtitle and its own name. setDevice and invalidateAll set
 * bits in dirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under
 * the object lock, and touches the views only when bit 0x1 or 0x2 was set. Views come from the
 * array built by mapBindings, whose slot numbers the superclass constructor shares.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.ui.smarthome.setDimmerIcon
import app.ui.smarthome.setDoorImageState
import app.ui.smarthome.setGarageDoorIcon
import app.ui.smarthome.setSwitchIcon
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemDevice
import app.state.AccessPointState

class ListItemDeviceBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>,
) : DeviceItemBinding(component, view, bindings[9] as CheckBox, bindings[5] as RelativeLayout, bindings[2] as AppCompatTextView) {

    companion object {
        @JvmField
        val viewIndexMap = SparseIntArray().apply {
            put(R.id.cvContainer, 4)
            put(R.id.rlItem, 5)
            put(R.id.rlContainerIconography, 6)
            put(R.id.llContainerNames, 7)
            put(R.id.llSubtitleContainer, 8)
            put(R.id.cbFavorite, 9)
        }
    }

    @JvmField
    val icon: AppCompatImageView
    @JvmField
    val subtitle: AppCompatTextView

    /**
     * Bit 0x1 means the device changed and 0x2 means a full refresh; starting at -1 sets every
     * bit, so the binding counts as pending until its first executeBindings.
     */
    @JvmField
    var dirtyFlags: Long = -1L

    constructor(component: DataBindingComponent?, root: View) : this(component, root, ViewDataBinding.mapBindings(component, root, 10, null, viewIndexMap))


    /**
     * Clears the bound views' tags and registers this object on the root under R.id.dataBinding
     * before scheduling the first full bind.
     */
    init {
        (bindings[0] as RelativeLayout).tag = null
        icon = bindings[1] as AppCompatImageView
        icon.tag = null
        subtitle = bindings[3] as AppCompatTextView
        subtitle.tag = null
        nameText.tag = null
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        val dirtyFlags: Long
        // Copying and zeroing the flags in one locked step means a setDevice that arrives while
        // views are being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val device = device

        if ((dirtyFlags and 0x3L) != 0L) {
            val imageView = icon
            val accessPoint = device is ListItemDevice.ListItemAccessPoint
            if (accessPoint) {
                // A null door state is shown as AccessPointState.DEFAULT.
                setDoorImageState(imageView, (device as ListItemDevice.ListItemAccessPoint).accessPoint.state ?: AccessPointState.DEFAULT)
            } else if (device is ListItemDevice.ListItemSmartHomeDevice) {
                // The icon is picked by the type string; for example "switch" hands both state
                // values to setSwitchIcon, while an unknown type makes the icon INVISIBLE, which
                // keeps its space in the row.
                device.bshDevice.let { bshDevice ->
                    when (bshDevice.type) {
                        "lock" -> imageView.setImageResource(R.drawable.ic_smart_home_lock)
                        "temp_flood_sensor" -> imageView.setImageResource(R.drawable.ic_smart_home_flood_sensor)
                        "thermostat" -> imageView.setImageResource(R.drawable.ic_smarthome_thermostat_icon)
                        "switch" -> setSwitchIcon(imageView, bshDevice.smartHomeDeviceState, bshDevice.state)
                        "dimmer" -> setDimmerIcon(imageView, bshDevice.smartHomeDeviceState, bshDevice.state)
                        "garage_door" -> setGarageDoorIcon(imageView, bshDevice.smartHomeDeviceState, bshDevice.state)
                        "window_door_sensor" -> imageView.setImageResource(R.drawable.ic_smarthome_window_door_sensor)
                        else -> imageView.visibility = View.INVISIBLE
                    }
                }
            }
            val subtitleTextView = subtitle
            if (accessPoint) {
                subtitleTextView.text = (device as ListItemDevice.ListItemAccessPoint).accessPoint.siteName
                subtitleTextView.visibility = View.VISIBLE
            } else if (device is ListItemDevice.ListItemSmartHomeDevice) {
                // Smart-home rows clear and collapse the subtitle so text from an earlier
                // access-point bind does not stay on screen.
                subtitleTextView.text = ""
                subtitleTextView.visibility = View.GONE
            }
            val nameTextView = nameText
            if (accessPoint) {
                // Falls back to onAirName when displayName is null.
                nameTextView.text = (device as ListItemDevice.ListItemAccessPoint).accessPoint.door.displayName
                    ?: (device as ListItemDevice.ListItemAccessPoint).accessPoint.door.onAirName
            } else if (device is ListItemDevice.ListItemSmartHomeDevice) {
                nameTextView.text = (device as ListItemDevice.ListItemSmartHomeDevice).bshDevice.name
            }
        }
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (dirtyFlags != 0L) return true }
        return false
    }

    public override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 0x2L }
        requestRebind()
    }

    /**
     * No observable fields are registered, so a field change never marks this binding dirty.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean = false

    override fun setDevice(device: ListItemDevice) {
        this.device = device
        // ORs in 0x1 rather than assigning, so a pending full refresh (0x2) is kept.
        synchronized(this) { dirtyFlags = dirtyFlags or 0x1L }
        notifyPropertyChanged(8)
        super.requestRebind()
    }
}
