/*
 * Binds one smart-home device card to a BshDevice, its DeviceType level and a
 * CynefenAccessPointsViewModel. Setters and observed model fields set bits in dirtyFlags.
 * executeBindings clears those bits under the lock and runs each block only when one of its bits
 * is set, and 256 (full invalidation) is part of every mask. Device fields fill the labels and
 * icons, the level decides which controls are visible, and two LiveData and two StateFlow fields
 * of the model are registered so that their changes come back through onFieldChange. Three buttons
 * route clicks into the view model.
 */
package app.databinding

import app.accesspoints.flows.ViewHistoryCoroutine
import app.ui.smarthome.setBatteryIndicator
import app.ui.smarthome.setDeviceIcon
import app.ui.smarthome.setDeviceStatusText
import app.ui.smarthome.setLockIcon
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import device.DeviceType as DeviceType2

/**
 * Views come from mapBindings by slot: bound views sit in slots 0 to 12 and id-only views in 13 to
 * 20. The close button in slot 20 is passed to the base class even though no expression here uses
 * it.
 */
class ItemAccessPointBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    objs: Array<Any?>
) : DeviceDetailBindingBase(
    bindingComponent,
    root,
    objs[11] as MaterialButton,
    objs[20] as MaterialButton,
    objs[12] as MaterialButton,
    objs[10] as MaterialButton,
    objs[0] as ConstraintLayout,
    objs[9] as Slider,
    objs[2] as AppCompatTextView,
    objs[5] as TextView,
    objs[7] as TextView,
    objs[8] as TextView,
    objs[6] as TextView,
    objs[3] as AppCompatTextView
),
    ClickListener.ClickCallback {
    /**
     * Bits 1, 2, 4 and 8 belong to the lastEvent, dimmerLevel, favoriteStatus and dimmerLevelText
     * observers; 16 is device, 64 level, 128 model and 256 full invalidation. init replaces the
     * starting -1 with 256.
     */
    var dirtyFlags: Long = -1

    /**
     * Both icons are taken straight from slots 1 and 4 instead of being passed to the base class.
     */
    val ivDeviceIcon: AppCompatImageView
    val ivStatusIcon: AppCompatImageView
    val mCallback18: ClickListener
    val mCallback19: ClickListener
    val mCallback20: ClickListener

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, sViewsWithIds)
    )

    init {
        buttonOn.tag = null
        buttonUp.tag = null
        buttonDown.tag = null
        (objs[0] as ConstraintLayout).tag = null
        ivDeviceIcon = objs[1] as AppCompatImageView
        ivDeviceIcon.tag = null
        ivStatusIcon = objs[4] as AppCompatImageView
        ivStatusIcon.tag = null
        slider.tag = null
        nameLabel.tag = null
        statusLabel.tag = null
        infoLabel.tag = null
        detailLabel.tag = null
        valueLabel.tag = null
        titleLabel.tag = null
        root.setTag(R.id.dataBinding, this)
        // Callback ids map to clicks as follows: 1 (buttonDown) renames the device, 2 (buttonOn)
        // toggles the favorite, and 3 (buttonUp) asks for the event history.
        mCallback18 = ClickListener(this, 1)
        mCallback19 = ClickListener(this, 2)
        mCallback20 = ClickListener(this, 3)
        invalidateAll()
    }

    /**
     * Setting bit 128 re-runs every model block, so on the next pass the observers move to the new
     * model's fields.
     */
    override fun setAccessPointsModel(accessPointsModel: CynefenAccessPointsViewModel?) {
        this.accessPointsModel = accessPointsModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 128
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    /**
     * Device and model are read at click time, so a click acts on whatever is bound then. A null
     * model drops the click, and ids 2 and 3 also need a device.
     */
    override fun onClick(sourceView: View, callbackId: Int) {
        val device: BshDevice? = device
        val model: CynefenAccessPointsViewModel? = accessPointsModel
        if (callbackId == 1) {
            if (model != null) {
                // the device to act on: the sheet opens its rename dialog
                model.deviceToActSmartHomeLiveDataState.value = device
            }
        } else if (callbackId == 2) {
            if (model != null) {
                if (device != null) model.onFavoriteClicked(device)
            }
        } else if (callbackId == 3) {
            // The history work runs in viewModelScope, so its lifetime follows the view model
            // rather than this view.
            if (model != null) {
                // asks for the device's event history (the sheet's commandFlow opens it)
                if (device != null) model.viewModelScope.launch { ViewHistoryCoroutine(model, device).run() }
            }
        }
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val device: BshDevice? = device
        val level: DeviceType2? = level
        val accessPointsModel: CynefenAccessPointsViewModel? = accessPointsModel
        var isFavorite = false
        var name: String? = null
        var type: String? = null
        var state: String? = null
        var batteryString: String? = null
        // 272 is device (16) plus 256. With no device the battery level stays 0 and the text is
        // "0%"; a level of 85 gives "85%".
        if (dirtyFlags and 272 != 0L) {
            var batteryLevel = 0
            if (device != null) {
                isFavorite = device.isFavorite
                name = device.name
                type = device.type
                batteryLevel = device.battery_level
                state = device.state
            }
            batteryString = "$batteryLevel%"
        }
        var dimmerVisibility = 0
        var lockVisibility = 0
        var floodSensorVisibility = 0
        // 320 is level (64) plus 256. LOCK shows statusLabel and valueLabel, DIMMER shows the
        // slider and detailLabel, and FLOOD_SENSOR shows infoLabel. A null or other level hides
        // all five.
        if (dirtyFlags and 320 != 0L) {
            val deviceIsFloodSensor = level == DeviceType2.FLOOD_SENSOR
            val deviceIsLock = level == DeviceType2.LOCK
            val deviceIsDimmer = level == DeviceType2.DIMMER
            if (dirtyFlags and 320 != 0L) {
                dirtyFlags = dirtyFlags or if (deviceIsFloodSensor) 4096L else 2048L
            }
            if (dirtyFlags and 320 != 0L) {
                dirtyFlags = dirtyFlags or if (deviceIsLock) 262144L else 131072L
            }
            if (dirtyFlags and 320 != 0L) {
                dirtyFlags = dirtyFlags or if (deviceIsDimmer) 1024L else 512L
            }
            // View.GONE rather than INVISIBLE, so hidden controls take no space in the card.
            floodSensorVisibility = if (deviceIsFloodSensor) View.VISIBLE else View.GONE
            lockVisibility = if (deviceIsLock) View.VISIBLE else View.GONE
            dimmerVisibility = if (deviceIsDimmer) View.VISIBLE else View.GONE
        }
        var lastEventMissing = false
        var favoriteButtonString: String? = null
        var lastEventString: String? = null
        var sliderValue = 0
        var dimmerLevelString: String? = null
        // 399 combines the model bit (128), the four observer bits and 256. Each inner block
        // re-reads and re-registers one model field when either the model or that field changed.
        if (dirtyFlags and 399 != 0L) {
            if (dirtyFlags and 385 != 0L) {
                val lastEvent = accessPointsModel?.lastEvent
                // Registers the LiveData in observer slot 0, so a new value reaches onFieldChange
                // with localFieldId 0 and sets bit 1.
                updateLiveDataRegistration(0, lastEvent)
                lastEventString = lastEvent?.value as String?
                lastEventMissing = lastEventString == null
                if (dirtyFlags and 385 != 0L) {
                    dirtyFlags = dirtyFlags or if (lastEventMissing) 65536L else 32768L
                }
            }
            if (dirtyFlags and 386 != 0L) {
                val dimmerLevel = accessPointsModel?.dimmerLevel
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, dimmerLevel)
                // A null model or a null flow value unboxes to 0, which puts the slider at 0.
                sliderValue = safeUnbox(dimmerLevel?.value as Int?)
            }
            if (dirtyFlags and 388 != 0L) {
                val favoriteStatus = accessPointsModel?.favoriteStatus
                updateLiveDataRegistration(2, favoriteStatus)
                // A missing status counts as not favorite and picks the add-to-favorites text.
                val favorite = safeUnbox(favoriteStatus?.value)
                if (dirtyFlags and 388 != 0L) {
                    dirtyFlags = dirtyFlags or if (favorite) 16384L else 8192L
                }
                favoriteButtonString = if (favorite) buttonOn.resources
                    .getString(R.string.edit_screen_remove_from_favourites)
                else buttonOn.resources
                    .getString(R.string.edit_screen_add_to_favorites)
            }
            if (dirtyFlags and 392 != 0L) {
                val dimmerLevelText = accessPointsModel?.dimmerLevelText
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, dimmerLevelText)
                dimmerLevelString = "${dimmerLevelText?.value as String?}%"
            }
        }
        // An event string that is present is shown as it is; only a missing one becomes the
        // formatted not-available message.
        if (dirtyFlags and 385 != 0L) {
            if (lastEventMissing) {
                lastEventString = valueLabel.resources
                    .getString(
                        R.string.last_event_message,
                        valueLabel.resources.getString(R.string.last_event_not_available_message)
                    )
            }
        } else {
            lastEventString = null
        }
        // statusLabel and infoLabel get the same battery text and indicator; the level block
        // further down decides which of them shows.
        if (dirtyFlags and 272 != 0L) {
            buttonOn.isChecked = isFavorite
            if (device != null) setDeviceIcon(ivDeviceIcon, device)
            setLockIcon(ivStatusIcon, state, type)
            TextViewBindingAdapter.setText(nameLabel, name)
            TextViewBindingAdapter.setText(statusLabel, batteryString)
            if (device != null) setBatteryIndicator(statusLabel, device)
            TextViewBindingAdapter.setText(infoLabel, batteryString)
            if (device != null) setBatteryIndicator(infoLabel, device)
            if (device != null) setDeviceStatusText(titleLabel, device)
        }
        // Listeners are attached only on a full invalidation. They read the current device and
        // model when clicked, so the setters never need to reattach them.
        if (dirtyFlags and 256 != 0L) {
            buttonOn.setOnClickListener(mCallback19)
            buttonUp.setOnClickListener(mCallback20)
            buttonDown.setOnClickListener(mCallback18)
        }
        if (dirtyFlags and 388 != 0L) {
            TextViewBindingAdapter.setText(buttonOn, favoriteButtonString)
        }
        if (dirtyFlags and 386 != 0L) {
            slider.value = sliderValue.toFloat()
        }
        if (dirtyFlags and 320 != 0L) {
            slider.visibility = dimmerVisibility
            statusLabel.visibility = lockVisibility
            infoLabel.visibility = floodSensorVisibility
            detailLabel.visibility = dimmerVisibility
            valueLabel.visibility = lockVisibility
        }
        if (dirtyFlags and 392 != 0L) {
            TextViewBindingAdapter.setText(detailLabel, dimmerLevelString)
        }
        if (dirtyFlags and 385 != 0L) {
            TextViewBindingAdapter.setText(valueLabel, lastEventString)
        }
    }

    /**
     * Only this binding's own bits count, since this layout includes no other binding.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 256
        }
        requestRebind()
    }

    /**
     * Local slots 0 to 3 match the registrations in executeBindings and map to bits 1, 2, 4 and 8.
     * Only field id 0 counts as a change.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 1
                }
                return true
            }
            1 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2
                }
                return true
            }
            2 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 4
                }
                return true
            }
            3 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 8
                }
                return true
            }
        }
        return false
    }

    /**
     * Each setter stores the value, sets its bit under the lock, notifies its property id and
     * requests a rebind.
     */
    override fun setLevel(level: DeviceType2?) {
        this.level = level
        synchronized(this) {
            dirtyFlags = dirtyFlags or 64
        }
        notifyPropertyChanged(9)
        requestRebind()
    }

    override fun setDevice(device: BshDevice?) {
        this.device = device
        synchronized(this) {
            dirtyFlags = dirtyFlags or 16
        }
        notifyPropertyChanged(20)
        requestRebind()
    }

    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.cvAccessPointContainer, 13)
            sViewsWithIds.put(R.id.doorIconId, 14)
            sViewsWithIds.put(R.id.rlAccessPointContainer, 15)
            sViewsWithIds.put(R.id.llSiteContainer, 16)
            sViewsWithIds.put(R.id.barrierDivider, 17)
            sViewsWithIds.put(R.id.viewFirstDividerLine, 18)
            sViewsWithIds.put(R.id.viewSecondDividerLine, 19)
            sViewsWithIds.put(R.id.btnClose, 20)
        }
    }
}
