/*
 * Binds one favourite-device item: a remove button whose background, icon, animation and label
 * follow the device's state and type code, a small mode dot, a status line, a name line and a
 * subtitle. setDevice and setHandler store their value, set a dirty bit and request a rebind, and
 * executeBindings later takes and clears those bits under the object's lock and repaints only what
 * they cover. Every section of executeBindings looks the type up in
 * DeviceStateSwitchMap.deviceTypeMap and, where the state matters, maps it through deviceStateMap,
 * so the same numeric codes steer the icon, the dot, the status, the name and the subtitle. A
 * click on the root layout goes through ClickListener to onClick, which passes the current device
 * to the handler.
 */
package app.databinding

import app.adapters.FavoriteDeviceAdapter
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import callback.ClickListener
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenFavoriteDevice
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.google.android.material.button.MaterialButton
import app.state.AdditionalDeviceState
import app.state.DeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.smarthome.DeviceStateSwitchMap
import app.ui.TemperatureUnits
import java.util.Locale
import androidx.databinding.DataBindingComponent

/**
 * Serves both as the binding for the item's views and as its own click callback. The view fields
 * and mDevice and mHandler used below come from FavoriteDeviceItemBinding, since this class does
 * not declare them.
 */
class FavoriteDeviceBinding : FavoriteDeviceItemBinding, ClickListener.ClickCallback {

    // values
    var mDirtyFlags: Long = -1

    // views
    val rootLayout: ConstraintLayout

    // fields
    val mClickListener: ClickListener

    /**
     * mapBindings collects the 6 views under root into an array indexed by slot, and the private
     * constructor unpacks that array by index.
     */
    constructor(component: DataBindingComponent?, root: View) :
            this(component, root, mapBindings(component, root, 6, null, null))

    /**
     * Slots 1 to 5 are cast to the view types the superclass constructor takes, and slot 0, the
     * root ConstraintLayout, is kept in rootLayout. A slot that holds a different view type fails
     * its cast with a ClassCastException when the binding is created.
     */
    private constructor(component: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(
        component,
        root,
        bindings[1] as MaterialButton,
        bindings[5] as ImageView,
        bindings[3] as TextView,
        bindings[2] as AppCompatTextView,
        bindings[4] as TextView
    ) {

        // initialize views
        btnRemove.tag = null
        // The data binding tags only serve to locate the views during mapBindings, so each mapped
        // view's tag is cleared once it is held in a field.
        ivFavoriteIcon.tag = null
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        tvFavoriteStatus.tag = null
        tvFavoriteName.tag = null
        tvFavoriteSubtitle.tag = null
        // Storing the binding under R.id.dataBinding on the root lets data binding look this
        // binding up again from the root view.
        root.setTag(R.id.dataBinding, this)

        // initialize click listener
        mClickListener = ClickListener(this, 1)

        // invalidate after init
        invalidateAll()
    }

    // mark every binding as dirty
    override fun invalidateAll() {
        // This assigns the bits rather than OR-ing them: after the call only 0x4 is pending. 0x4
        // falls inside the 0x5 mask that executeBindings tests, so a full invalidate repaints
        // every device-driven view and also reattaches the click listener, which only 0x4
        // triggers.
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        // The repaint is scheduled rather than run here, so several setter calls in a row collapse
        // into one executeBindings pass.
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2 from setHandler, even though
            // executeBindings never tests that bit.
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setHandler(
        handler: FavoriteDeviceAdapter.OnDeviceClickListener?
    ) {
        // The handler is stored before the bit is set, so a rebind that the bit triggers, or a
        // click, already sees the new value.
        mHandler = handler
        synchronized(this) {
            // Bit 0x2 drives no view update: onClick reads mHandler when a click arrives, so a new
            // handler takes effect without repainting anything.
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(6)
        super.requestRebind()
    }

    override fun setDevice(device: HomeScreenFavoriteDevice?) {
        // The device is stored before the dirty bit is raised, so a rebind that the bit triggers
        // always reads the new device.
        mDevice = device
        synchronized(this) {
            // Bit 0x1 lies inside the 0x5 mask, so any device change reruns the whole device
            // section: background, icon, dot, status, name and subtitle.
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    //region paint binding
    public override fun executeBindings() {
        // initialize calculation params
        var dirtyFlags = 0L
        // Reading and zeroing the bits under the same lock means that a setter called while this
        // pass runs sets its bit again, and that bit is picked up by the next pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // A single read of mDevice is used for the whole pass, so every section paints from the
        // same device object.
        val device: HomeScreenFavoriteDevice? = mDevice

        // logic for calculating parameters
        var state: DeviceState? = null
        // These defaults apply wherever a step below is skipped: every flag false and no
        // background drawable.
        var isProcessing: Boolean = false
        var isFailed: Boolean = false
        var isSuccessful: Boolean = false
        var isEngaged: Boolean = false
        var drawable: Drawable? = null

        // get conditions
        if ((dirtyFlags and 0x5L) != 0L) {
            // A null device or a null state leaves isProcessing false. The chain below adds
            // local-only bits: 0x100 processing, 0x80 not processing, then 0x400 failed or 0x200
            // neither, then 0x10 successful or 0x8 none of the three. Each later check only runs
            // when the bit before it was set.
            state = device?.state
            isProcessing = DeviceState.PROCESSING == state

            if ((dirtyFlags and 0x5L) != 0L) {
                // These derived bits live only in the local copy. mDirtyFlags was already cleared
                // above, so they never leak into hasPendingBindings.
                dirtyFlags = if (isProcessing) {
                    dirtyFlags or 0x100L
                } else {
                    dirtyFlags or 0x80L
                }
            }
        }

        // Reached only when the state is not PROCESSING. The state is read again from the device
        // so that this step does not depend on the earlier assignment.
        if ((dirtyFlags and 0x80L) != 0L) {
            if (device != null) {
                state = device.state
            }
            // A FAILED state sets 0x400 and stops the chain there, so neither the success check
            // nor the engaged check runs for it.
            isFailed = DeviceState.FAILED == state
            if ((dirtyFlags and 0x80L) != 0L) {
                dirtyFlags = if (isFailed) {
                    dirtyFlags or 0x400L
                } else {
                    dirtyFlags or 0x200L
                }
            }
        }

        // Reached only when the state is neither PROCESSING nor FAILED.
        if ((dirtyFlags and 0x200L) != 0L) {
            isSuccessful = DeviceState.SUCCESSFUL == state
            if ((dirtyFlags and 0x200L) != 0L) {
                dirtyFlags = if (isSuccessful) {
                    dirtyFlags or 0x10L
                } else {
                    dirtyFlags or 0x8L
                }
            }
        }

        // The additional state is only consulted when the main state is none of PROCESSING, FAILED
        // or SUCCESSFUL. Otherwise isEngaged stays false until the line that ORs it with
        // isSuccessful.
        if ((dirtyFlags and 0x8L) != 0L) {
            isEngaged = AdditionalDeviceState.ENGAGED == device?.additionalState
        }

        // pick the button background for the current state
        if ((dirtyFlags and 0x200L) != 0L) {
            // Worked example for a SUCCESSFUL state with a device bit dirty: 0x80, then 0x200,
            // then 0x10 are set, isEngaged becomes true here, and the success shape is loaded. The
            // failed and processing checks below leave it in place because their flags are false.
            isEngaged = isSuccessful || isEngaged
            if ((dirtyFlags and 0x200L) != 0L) {
                dirtyFlags = if (isEngaged) {
                    dirtyFlags or 0x40L
                } else {
                    dirtyFlags or 0x20L
                }
            }
            // The success shape covers both a SUCCESSFUL state and an ENGAGED additional state.
            // Every other state that reaches this point gets the plain shape.
            drawable =
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    btnRemove.context,
                    if (isEngaged) R.drawable.favorite_device_shape_success else R.drawable.favorite_device_shape
                )
        }
        // For a FAILED state 0x200 was never set, so the drawable is still null from its default,
        // and this line loads the failed shape.
        if ((dirtyFlags and 0x80L) != 0L) {
            if (isFailed) {
                drawable =
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(btnRemove.context, R.drawable.favorite_device_shape_failed)
            }
        } else {
            // Without 0x80 the state is PROCESSING or no device bit is dirty. In both cases any
            // earlier pick is dropped, and the processing step below sets the background again if
            // it applies.
            drawable = null
        }
        if ((dirtyFlags and 0x5L) != 0L) {
            if (isProcessing) {
                // Worked example for PROCESSING: only 0x100 is set, the previous line resets the
                // drawable to null, and this line loads the processing shape.
                drawable =
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(btnRemove.context, R.drawable.favorite_device_shape_processing)
            }
        } else {
            drawable = null
        }

        // run logic only when the device changed
        if ((dirtyFlags and 0x5L) != 0L) {
            // set button background
            (btnRemove as View).setBackground(drawable)

            // region Logic
            device!!
            // Everything from here dereferences the device as non-null, so setDevice must have
            // received a device before any rebind that has bit 0x1 or 0x4 set.
            with(btnRemove) {
                // A processing state starts a rotation that repeats forever, so it must be stopped
                // here or it would keep spinning after the state changes.
                clearAnimation() // clearing animation for all states

                // Text and tint are reset before the branches, so values from an earlier bind do
                // not carry over into branches that set only an icon.
                text = ""
                setIconTintResource(R.color.white)

                // logic for icon
                when (DeviceStateSwitchMap.deviceTypeMap[device.type.ordinal]) {
                    // These branches key on the favourite type code (deviceTypeMap). Code 3 (the
                    // Wavelynx reader) has no case here and falls to the else branch, which
                    // removes the icon.
                    0, 1, 2 -> {
                        // A disabled device gets a fixed icon and the rippleColor tint whatever
                        // its state, and the state switch below is skipped.
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_door_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {

                            // A null state maps to -1, and so does an unmapped one, so both fall
                            // to the else branch below.
                            when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                                1 -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_door_open)
                                }
                                2 -> {
                                    setIconResource(R.drawable.ic_processing)

                                    // The icon turns 360 degrees about its own centre once per
                                    // 1000 ms at constant speed and restarts without end, so it
                                    // spins until a later bind calls clearAnimation.
                                    startAnimation(RotateAnimation(
                                        0f,
                                        360f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f
                                    ).apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    })
                                }
                                3, 5 -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_door_open)
                                    // The fade runs from 0.2 to full opacity over 1200 ms and then
                                    // once in reverse, 2400 ms in all. The coroutine below clears
                                    // it at 1200 ms, so only the fade-in shows.
                                    startAnimation(AlphaAnimation(0.2f, 1f).apply {
                                        duration = 1200
                                        repeatCount = 1
                                        repeatMode = Animation.REVERSE
                                    })

                                    // A new scope is made for each bind on the main dispatcher,
                                    // because clearAnimation touches the view. It cancels itself
                                    // after 1200 + 1800 = 3000 ms.
                                    val scope = CoroutineScope(Dispatchers.Main)
                                    scope.launch {
                                        // let the unlock animation play, then settle the button
                                        delay(1200L)
                                        // This stops the fade at its brightest point, before the
                                        // reverse half starts.
                                        clearAnimation()
                                        delay(1800L)
                                        scope.cancel()
                                    }
                                }
                                4, 6 -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_door_open)
                                }
                                else -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_door_open)
                                }
                            }
                        }
                    }
                    // For this type code, a bind that is not disabled shows a value taken from the
                    // status as the button label instead of an icon.
                    4 -> {
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_smarthome_thermostat_icon_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {
                            // The status is split on "-" and its second part becomes the label.
                            // For a status of "x-72" the button reads "72"; with a null status the
                            // label is null.
                            text = device.deviceStatus?.split("-")?.get(1)
                        }
                    }
                    5 -> {
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_smarthome_light_switch_icon_on_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {

                            // Same state code scheme as the branch above, but the icons come from
                            // the status compared with the enum names ON and OFF.
                            when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                                1 -> {
                                    clearAnimation()

                                    // The comparison upper-cases the status first, so "on" and
                                    // "On" both match ON's name. Any other status, null included,
                                    // shows the off icon.
                                    setIconResource(
                                        if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) R.drawable.ic_smarthome_light_switch_icon_on else R.drawable.ic_smarthome_light_switch_icon_off
                                    )
                                }
                                2 -> {
                                    setIconResource(R.drawable.ic_processing)

                                    startAnimation(RotateAnimation(
                                        0f,
                                        360f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f
                                    ).apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    })
                                }
                                3, 5 -> {
                                    clearAnimation()

                                    // The animated icons are started by hand after the resource is
                                    // set, and the cast requires each resource to inflate as an
                                    // AnimationDrawable. A status that is neither ON nor OFF
                                    // leaves the icon unchanged.
                                    if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                                        setIconResource(R.drawable.light_animation_turn_on)
                                        (icon as AnimationDrawable).start()
                                    } else if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                                        setIconResource(R.drawable.light_animation_turn_off)
                                        (icon as AnimationDrawable).start()
                                    }
                                }
                                4, 6 -> {
                                    setIconResource(
                                        if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) R.drawable.ic_smarthome_light_switch_icon_on else R.drawable.ic_smarthome_light_switch_icon_off
                                    )
                                }
                                else -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_smarthome_light_switch_icon_on)
                                }
                            }
                        }
                    }
                    // Here the status is read as a level instead of ON or OFF: only the text "0"
                    // counts as off.
                    6 -> {
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_smarthome_light_switch_icon_on_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {
                            clearAnimation()
                            when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                                1 -> {
                                    clearAnimation()

                                    // With a null status, lowercase gives null, and null compared
                                    // with "0" is false, so the on icon shows. Any text other than
                                    // "0", such as "40", is also on.
                                    setIconResource(
                                        if (!device.deviceStatus?.lowercase()
                                                .equals("0")
                                        ) R.drawable.ic_smarthome_light_switch_icon_on else R.drawable.ic_smarthome_light_switch_icon_off
                                    )
                                }
                                2 -> {
                                    setIconResource(R.drawable.ic_processing)

                                    startAnimation(RotateAnimation(
                                        0f,
                                        360f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f
                                    ).apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    })
                                }
                                3, 5 -> {
                                    clearAnimation()
                                    // Same rule as above: "0" plays the turn-off animation and
                                    // anything else, null included, plays the turn-on animation.
                                    if (!device.deviceStatus?.lowercase()
                                            .equals("0")
                                    ) {
                                        setIconResource(R.drawable.light_animation_turn_on)
                                        (icon as AnimationDrawable).start()
                                    } else {
                                        setIconResource(R.drawable.light_animation_turn_off)
                                        (icon as AnimationDrawable).start()
                                    }
                                }
                                4, 6 -> {
                                    clearAnimation()
                                    setIconResource(
                                        if (!device.deviceStatus?.lowercase()
                                                .equals("0")
                                        ) R.drawable.ic_smarthome_light_switch_icon_on else R.drawable.ic_smarthome_light_switch_icon_off
                                    )
                                }
                                else -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_smarthome_light_switch_icon_on)
                                }
                            }
                        }
                    }
                    // These two type codes show a fixed icon that does not depend on the state;
                    // only the disabled flag changes it.
                    7 -> {
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_smart_home_flood_sensor_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {
                            setIconResource(R.drawable.ic_smart_home_flood_sensor)
                        }
                    }
                    // The lock branch uses tints to tell results apart: codes 3 and 5 get the
                    // success tint and codes 4 and 6 the failure tint. The tint set here is reset
                    // to white on the next bind.
                    8 -> {
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_smart_home_lock_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {

                            when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                                1 -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_smart_home_lock)
                                }
                                2 -> {
                                    setIconResource(R.drawable.ic_processing)

                                    startAnimation(RotateAnimation(
                                        0f,
                                        360f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f
                                    ).apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    })
                                }
                                3, 5 -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_unlock_success)
                                    setIconTintResource(R.color.smart_home_border_success)
                                }
                                4, 6 -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_smarthome_failed_to_open_door)
                                    setIconTintResource(R.color.color_FF4550)
                                }
                                else -> {
                                    clearAnimation()

                                    setIconResource(R.drawable.ic_smart_home_lock)
                                }
                            }
                        }
                    }
                    9 -> {
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_smarthome_garage_door_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {

                            when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                                1 -> {
                                    clearAnimation()

                                    // The first test is contained in the second, so the closed
                                    // icon shows for every status except one that upper-cases to
                                    // UNSECURED's name. A null status also shows closed.
                                    setIconResource(
                                        if (device.deviceStatus?.uppercase()
                                                .equals(CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) || device.deviceStatus?.uppercase() != CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name
                                        ) R.drawable.ic_smarthome_garage_door else R.drawable.ic_smarthome_garage_door_open
                                    )
                                }
                                2 -> {
                                    setIconResource(R.drawable.ic_processing)

                                    startAnimation(RotateAnimation(
                                        0f,
                                        360f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f
                                    ).apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    })
                                }
                                3, 5 -> {
                                    clearAnimation()

                                    setIconResource(
                                        if (device.deviceStatus?.uppercase()
                                                .equals(CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) || device.deviceStatus?.uppercase() != CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name
                                        ) R.drawable.ic_smarthome_garage_door else R.drawable.ic_smarthome_garage_door_open
                                    )

                                }
                                4, 6 -> {
                                    clearAnimation()

                                    setIconResource(
                                        if (device.deviceStatus?.uppercase()
                                                .equals(CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) || device.deviceStatus?.uppercase() != CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name
                                        ) R.drawable.ic_smarthome_garage_door else R.drawable.ic_smarthome_garage_door_open
                                    )
                                }
                                else -> {
                                    // An unmapped or null state only stops the animation and sets
                                    // no icon, so the button keeps whatever icon it already had,
                                    // or none after a reset.
                                    clearAnimation()
                                }
                            }
                        }
                    }
                    10 -> {
                        if (device.isDisabled) {
                            setIconResource(R.drawable.ic_smarthome_window_door_sensor_disabled)
                            setIconTintResource(R.color.rippleColor)
                        } else {
                            setIconResource(R.drawable.ic_smarthome_window_door_sensor)
                        }
                    }
                    else -> {
                        // Every code not listed above, 3 among them, ends with no icon, white tint
                        // and empty text. setIconResource(0) clears the icon.
                        clearAnimation()
                        setIconResource(0) // remove the icon
                        setIconTintResource(R.color.white)
                        text = ""
                    }
                }

                // logic for visibility and its value
                with(this@FavoriteDeviceBinding.ivFavoriteIcon) {
                    // Every branch of the switch below sets visibility again, so this reset only
                    // matters if a branch is added that does not.
                    visibility = View.GONE // reset state


                    // Like the icon and status sections, this one keys on deviceTypeMap, so the
                    // dot, the thermostat icon and its text move together.
                    when (DeviceStateSwitchMap.deviceTypeMap[device.type.ordinal]) {
                        4 -> {
                            // The checks use contains on the whole status and run in the order
                            // auto, heat, cool. A status that holds more than one mode string
                            // takes the first match. The same colour resources colour the status
                            // text below, so the dot matches the mode text.
                            if (device.deviceStatus?.contains(
                                        CynefenPassApplication.instance.applicationContext.getString(
                                            R.string.thermostat_settings_auto
                                        ).lowercase(Locale.ROOT)
                                    ) == true
                            ) {
                                visibility = View.VISIBLE
                                setImageDrawable(
                                    solidDot(
                                        CynefenPassApplication.instance.applicationContext,
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.color_F1D856
                                        )
                                    )
                                )

                            } else if (device.deviceStatus?.contains(
                                        CynefenPassApplication.instance.applicationContext.getString(
                                            R.string.thermostat_settings_heat
                                        ).lowercase(Locale.ROOT)
                                    ) == true
                            ) {
                                visibility = View.VISIBLE
                                setImageDrawable(
                                    solidDot(
                                        CynefenPassApplication.instance.applicationContext,
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.color_F5827A
                                        )
                                    )
                                )

                            } else if (device.deviceStatus?.contains(
                                        CynefenPassApplication.instance.applicationContext.getString(
                                            R.string.thermostat_settings_cool
                                        ).lowercase(Locale.ROOT)
                                    ) == true
                            ) {
                                visibility = View.VISIBLE
                                setImageDrawable(
                                    solidDot(
                                        CynefenPassApplication.instance.applicationContext,
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.color_A3C6F3
                                        )
                                    )
                                )
                            } else {

                                // A status that contains none of the three mode strings, or a null
                                // status, still shows the dot, but in rippleColor.
                                visibility = View.VISIBLE
                                setImageDrawable(
                                    solidDot(
                                        CynefenPassApplication.instance.applicationContext,
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.rippleColor
                                        )
                                    )
                                )
                            }
                        }
                        else -> {
                            // INVISIBLE rather than GONE keeps the dot's space in the layout, so
                            // other types line up with the rows that show a dot.
                            visibility = View.INVISIBLE
                        }
                    }

                }
            }
            // endregion

            // region status binding tvLockStateDetails
            with(this@FavoriteDeviceBinding.tvFavoriteStatus) {

                // The raw status is the default text. It stays only where no branch below replaces
                // it, for example for code 5 when the status is neither ON nor OFF, or for code 7
                // with a null status.
                text = device.deviceStatus

                // logic for status
                when (DeviceStateSwitchMap.deviceTypeMap[device.type.ordinal]) {
                    4 -> {

                        // The status is read as "mode-value": part 0 is compared with the mode
                        // strings and part 1 is the value.
                        val deviceArrayString: List<String>? =
                            device.deviceStatus?.split("-")

                        var addSuffix: String? =
                            deviceArrayString?.get(1)

                        val tempUnit =
                            TemperatureUnits.getTemperatureUnit()

                        if (tempUnit == "Fahrenheit") {
                            addSuffix =
                                context.getString(R.string.smart_home_thermostat_fahrenheit)
                        } else if (tempUnit == "Celsius") {
                            val cel: Int? =
                                deviceArrayString?.get(1)?.toInt()

                            TemperatureUnits.toCelsius(
                                cel
                            ).toString()
                            addSuffix =
                                context.getString(R.string.smart_home_thermostat_celsius)
                        }
                        // Part 0 must equal a mode string in lower case exactly. The checks run in
                        // the order auto, heat, off, and anything else falls to cool.
                        val x: String? =
                            deviceArrayString?.get(0)

                        val y: String? =
                            context.getString(R.string.thermostat_settings_auto)
                                .lowercase(Locale.ROOT)

                        if (x == y) {
                            // The auto mode shows the range string in the same colour resource the
                            // dot uses for auto.
                            text =
                                context.getString(R.string.thermostat_settings_range)
                            val colorValueForText: Int =
                                androidx.core.content.ContextCompat.getColor(context, R.color.color_F1D856)

                            setTextColor(colorValueForText)
                        } else {
                            val y: String? =
                                context.getString(R.string.thermostat_settings_heat)
                                    .lowercase(Locale.ROOT)

                            if (x == y) {
                                text =
                                    context.getString(R.string.thermostat_settings_heat)
                                val colorValueForText: Int =
                                    androidx.core.content.ContextCompat.getColor(context, R.color.color_F5827A)

                                setTextColor(colorValueForText)
                            } else {
                                val y: String? =
                                    context.getString(R.string.thermostat_settings_off)
                                        .lowercase(Locale.ROOT)

                                if (x == y) {
                                    text =
                                        context.getString(R.string.thermostat_settings_off)

                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(context, R.color.naturalGreyText)

                                    setTextColor(colorValueForText)
                                } else {
                                    // Any part 0 that matches none of auto, heat or off, a null
                                    // one included, is shown as cool.
                                    text =
                                        context.getString(R.string.thermostat_settings_cool)

                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(context, R.color.color_A3C6F3)

                                    setTextColor(colorValueForText)

                                }

                            }

                        }
                    }
                    5 -> {

                        // Only state code 2 changes the wording, to the transition that is under
                        // way: a status of ON shows "turning off" and OFF shows "turning on".
                        // Every other code shows the settled text.
                        when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                            2 -> {
                                if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                                    setText(R.string.smart_home_switch_turning_off)
                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.smart_home_unlocked_state
                                        )

                                    setTextColor(colorValueForText)
                                } else if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                                    setText(R.string.smart_home_switch_turning_on)
                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.smart_home_locked_state
                                        )

                                    setTextColor(colorValueForText)
                                }
                            }
                            else -> {
                                // The text colour is set only when the status matches ON or OFF.
                                // Otherwise the raw status from above shows in whatever colour the
                                // view already had, since colour is not reset at the start of this
                                // section.
                                if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                                    setText(R.string.smart_home_switch_on)
                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.smart_home_unlocked_state
                                        )

                                    setTextColor(colorValueForText)
                                } else if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                                    setText(R.string.smart_home_switch_off)
                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.smart_home_locked_state
                                        )

                                    setTextColor(colorValueForText)
                                }
                            }
                        }
                    }
                    6 -> {
                        when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                            2 -> {
                                // Status "0" means off and any other value means on, so the
                                // transition text names the opposite of the current status.
                                if (!device.deviceStatus?.lowercase().equals("0")) {
                                    setText(R.string.smart_home_switch_turning_off)
                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.smart_home_unlocked_state
                                        )

                                    setTextColor(colorValueForText)
                                } else {
                                    setText(R.string.smart_home_switch_turning_on)
                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.smart_home_locked_state
                                        )

                                    setTextColor(colorValueForText)
                                }
                            }
                            else -> {
                                if (!device.deviceStatus?.lowercase().equals("0")) {
                                    // The coloured percentage text is used unless this view's id
                                    // is tvLockStateDetails. In that case the plain "on" string is
                                    // shown instead.
                                    if (id != R.id.tvLockStateDetails) {
                                        val valueForText =
                                            CynefenPassApplication.instance.applicationContext.getString(R.string.smart_home_dimmer_on) + " " + device.deviceStatus
                                        // The content is a space, then the dimmer label, a space
                                        // and the status, then "%". Its length is therefore
                                        // valueForText.length + 2.
                                        val spannableContent = SpannableString(
                                            " $valueForText%"
                                        )
                                        val colorEnabledLockStateUnsecured: Int =
                                            androidx.core.content.ContextCompat.getColor(
                                                CynefenPassApplication.instance.applicationContext,
                                                R.color.smart_home_unlocked_state
                                            )
                                        // The first span covers a fixed 3 characters. If
                                        // valueForText has 8 characters, the content has 10, and
                                        // the two spans cover indices 0 to 3 and 3 to 10, so
                                        // together they colour the whole string.
                                        spannableContent.setSpan(
                                            ForegroundColorSpan(
                                                colorEnabledLockStateUnsecured
                                            ), 0, "Dim".length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        val colorEnabledLockStateSecured: Int =
                                            androidx.core.content.ContextCompat.getColor(
                                                CynefenPassApplication.instance.applicationContext,
                                                R.color.naturalGreyText
                                            )
                                        spannableContent.setSpan(
                                            ForegroundColorSpan(
                                                colorEnabledLockStateSecured
                                            ), "Dim".length, valueForText.length + 2,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )

                                        setText(spannableContent)

                                    } else {
                                        setText(R.string.smart_home_switch_on)
                                        val colorValueForText: Int =
                                            androidx.core.content.ContextCompat.getColor(
                                                CynefenPassApplication.instance.applicationContext,
                                                R.color.smart_home_unlocked_state
                                            )

                                        setTextColor(colorValueForText)
                                    }
                                } else {
                                    setText(R.string.smart_home_dimmer_off)
                                    val colorValueForText: Int =
                                        androidx.core.content.ContextCompat.getColor(
                                            CynefenPassApplication.instance.applicationContext,
                                            R.color.smart_home_locked_state
                                        )

                                    setTextColor(colorValueForText)
                                }

                            }
                        }

                    }
                    7 -> {

                        // Part 0 is read as a flag ("true" or not) and part 1 as a number that is
                        // shown with the temperature unit.
                        val deviceArrayString: List<String>? =
                            device.deviceStatus?.split("-")
                        var addSuffix: String? =
                            deviceArrayString?.get(
                                1
                            )
                        val tempUnit: String? =
                            TemperatureUnits.getTemperatureUnit()
                        // Under Fahrenheit the suffix is appended to part 1. Under any unit name
                        // other than Fahrenheit or Celsius, part 1 is shown bare.
                        if (tempUnit == "Fahrenheit") {
                            addSuffix = addSuffix +
                                context.getString(R.string.smart_home_thermostat_fahrenheit)
                        } else if (tempUnit == "Celsius") {

                            // Part 1 must be integer text here, because toInt throws on anything
                            // else. The converted value is then shown with the Celsius string.
                            addSuffix = TemperatureUnits.toCelsius(
                                deviceArrayString?.get(1)?.toInt()
                            ).toString() + context.getString(R.string.smart_home_thermostat_celsius)

                        }
                        if (deviceArrayString?.get(0) != null) {
                            // This text is replaced just below under the same condition. The grey
                            // set here stays as the base colour for the parts of the spannable
                            // that the span does not cover.
                            setText(addSuffix)

                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.naturalGreyText
                                )
                            )
                        }

                        if (deviceArrayString?.get(0) != null) {
                            // Only the exact text "true" selects the dry string, and anything else
                            // selects wet. The colour choice below uses the same test.
                            val valueForText: SpannableString =
                                (if (deviceArrayString[0].contentEquals("true")) SpannableString(
                                    context.getString(R.string.smart_home_flood_sensor_dry)
                                ) else SpannableString(
                                    context.getString(R.string.smart_home_flood_sensor_wet)
                                )
                                    )

                            // The label, a middle dot and the suffix are joined. If part 1 is "72"
                            // under Fahrenheit, the text is the label, " · ", then 72 followed by
                            // the Fahrenheit string.
                            val actualValue: String =
                                valueForText.toString() + " ${'\u00B7'} $addSuffix"

                            val spannableContent = SpannableString(actualValue)

                            val colorValueForText: Int =
                                androidx.core.content.ContextCompat.getColor(
                                    CynefenPassApplication.instance.applicationContext,
                                    if (deviceArrayString[0].contentEquals("true")) R.color.color_A3C6F3 else R.color.color_F5827A
                                )

                            // Only the first 3 characters get the dry or wet colour, and the rest
                            // keep the grey set above.
                            spannableContent.setSpan(
                                ForegroundColorSpan(
                                    colorValueForText
                                ), 0, "Wet".length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            setText(spannableContent)
                        }
                    }
                    8 -> {

                        // The match is exact and case-sensitive: only "secured" shows locked, and
                        // every other status, null included, shows unlocked in the success colour.
                        if (device.deviceStatus == "secured") {
                            setText(R.string.smart_home_locked_door)

                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.smart_home_locked_state
                                )
                            )
                        } else {
                            setText(R.string.smart_home_unlocked_door)

                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.smart_home_border_success
                                )
                            )
                        }
                    }
                    9 -> {

                        if (device.deviceStatus == "secured") {
                            setText(R.string.smart_home_garage_door_closed)

                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.smart_home_locked_state
                                )
                            )
                        } else {
                            setText(R.string.smart_home_garage_door_open)
                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.smart_home_border_success
                                )
                            )
                        }
                    }
                    // This type code reuses the garage strings and colours, again with the exact
                    // "secured" match.
                    10 -> {

                        if (device.deviceStatus == "secured") {
                            setText(R.string.smart_home_garage_door_closed)
                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.smart_home_locked_state
                                )
                            )
                        } else {
                            setText(R.string.smart_home_garage_door_open)
                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.smart_home_border_success
                                )
                            )
                        }
                    }
                    // Code 11 and every unlisted code, including 0 to 3, end with an empty status
                    // line.
                    11 -> {
                        text = ""

                    }
                    else -> {
                        text = ""
                    }
                }
            }
            // endregion

            // region name binding
            with(this@FavoriteDeviceBinding.tvFavoriteName) {

                // The device name is the default text, which the access-point states below may
                // replace.
                text = device.name

                when (DeviceStateSwitchMap.deviceTypeMap[device.type.ordinal]) {
                    0, 1, 2, 3 -> {

                        // For codes 0 to 3 the name line shows the access result in place of the
                        // name for state codes 2, 3 and 4. Only code 1 keeps the name.
                        when (device.state?.let { DeviceStateSwitchMap.deviceStateMap[it.ordinal] } ?: -1) {
                            1 -> {


                                setTextColor(
                                    androidx.core.content.ContextCompat.getColor(
                                        CynefenPassApplication.instance.applicationContext,
                                        if (device.isDisabled) R.color.rippleColor else R.color.textWhite
                                    )
                                )
                                visibility = View.VISIBLE
                            }
                            2 -> {

                                visibility = View.VISIBLE
                                text =
                                    CynefenPassApplication.instance.getString(R.string.access_point_unlocking)

                                setTextColor(
                                    androidx.core.content.ContextCompat.getColor(
                                        CynefenPassApplication.instance.applicationContext,
                                        R.color.color_A3C6F3
                                    )
                                )

                            }
                            3 -> {

                                visibility = View.VISIBLE
                                text =
                                    CynefenPassApplication.instance.getString(R.string.access_point_unlocked)

                                setTextColor(
                                    androidx.core.content.ContextCompat.getColor(
                                        CynefenPassApplication.instance.applicationContext,
                                        R.color.greenBackground
                                    )
                                )
                            }
                            4 -> {

                                visibility = View.VISIBLE
                                text =
                                    CynefenPassApplication.instance.getString(R.string.access_point_failed_unlock)

                                setTextColor(
                                    androidx.core.content.ContextCompat.getColor(
                                        CynefenPassApplication.instance.applicationContext,
                                        R.color.color_FF4550
                                    )
                                )
                            }
                            else -> {
                                // An unmapped state, a null state, and state codes 5 and 6 hide
                                // the name line completely.
                                text = ""
                                setTextColor(
                                    androidx.core.content.ContextCompat.getColor(
                                        CynefenPassApplication.instance.applicationContext,
                                        R.color.white
                                    )
                                )

                                visibility = View.GONE
                            }
                        }
                    }
                    // For these codes the name always shows on one line, dimmed when the device is
                    // disabled, whatever its state.
                    4, 5, 6, 7, 8, 9, 10 -> {
                        visibility = View.VISIBLE
                        setMaxLines(1)
                        setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                CynefenPassApplication.instance.applicationContext,
                                if (device.isDisabled) R.color.rippleColor else R.color.textWhite
                            )
                        )
                    }
                    else -> {
                        // Every other type code, 11 included, hides the name line.
                        text = ""

                        setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                CynefenPassApplication.instance.applicationContext,
                                R.color.white
                            )
                        )

                        visibility = View.GONE
                    }
                }
            }
            // endregion

            // region secondary text binding
            with(this@FavoriteDeviceBinding.tvFavoriteSubtitle) {

                // The subtitle is cleared first, so only the code 4 branch below ever shows text
                // here.
                var addSuffix = ""
                text = ""
                when (DeviceStateSwitchMap.deviceTypeMap[device.type.ordinal]) {
                    4 -> {

                        // The unit suffix shows only when the status has a second part. A null
                        // status leaves the subtitle empty, and so does a unit name other than
                        // Fahrenheit or Celsius.
                        val tempUnit =
                            device.deviceStatus?.split("-")
                                ?.get(1)

                        if (tempUnit != null) {

                            val unitName = TemperatureUnits.getTemperatureUnit()
                            if (unitName == "Fahrenheit") {
                                addSuffix =
                                    CynefenPassApplication.instance.applicationContext.getString(R.string.smart_home_thermostat_fahrenheit2)
                            } else if (unitName == "Celsius") {
                                addSuffix =
                                    CynefenPassApplication.instance.applicationContext.getString(R.string.smart_home_thermostat_celsius2)
                            }

                            text = addSuffix

                        }
                    }
                }
            }
            // endregion

        }

        // Bit 0x4 is set only by invalidateAll, which the constructor calls, and neither setter
        // sets it.
        if ((dirtyFlags and 0x4L) != 0L) {
            // the click listener is set once, on a full rebind
            rootLayout.setOnClickListener(mClickListener) // listener set
        }
    }
    //endregion

    // On click listener implementations
    override fun onClick(v: View?, index: Int) {
        // Both values are read when the click happens, so the handler receives the device bound at
        // that moment, even a null one. The view and the index are ignored.
        val handler = mHandler
        val device = mDevice
        if (handler != null) {
            handler.onDeviceClicked(device)
        }
    }

    /**
     * Returning false reports that no observed field change needs a rebind; this binding only
     * reacts to its two setters.
     */
    public override fun onFieldChange(localId: Int, v: Any?, fieldId: Int): Boolean {
        return false
    }

}

/** A small round dot of one colour (the thermostat mode's mark). */
private fun solidDot(context: android.content.Context, color: Int): Drawable =
    android.graphics.drawable.GradientDrawable().apply {
        // An oval with equal width and height draws as a filled circle.
        shape = android.graphics.drawable.GradientDrawable.OVAL
        setColor(color)
        // The 8 dp diameter is converted to pixels and truncated: a density of 2.0 gives 16 px and
        // 2.625 gives 21 px.
        val size = (8 * context.resources.displayMetrics.density).toInt()
        setSize(size, size)
    }
