/*
 * Binds one smart-home device row: it maps the inflated layout's views into a 22-slot array, hands
 * most of them to the ListDeviceItemBinding base class, and redraws the row from a
 * HomeScreenListDevice whenever binding runs. setDevice stores the device and sets a dirty bit,
 * and invalidateAll sets another; both only ask for a rebind. executeBindings later snapshots and
 * clears the bits under the object's lock. That pass picks a card colour from the device state,
 * then sets visibility, background colour, icon and animation, swipe lock and both text views from
 * the device's type, state, disabled flag and status string.
 */
package app.databinding

import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.ui.TemperatureUnits
import androidx.core.content.ContextCompat as ContextColorCompat
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import app.state.AdditionalDeviceState
import app.state.DeviceState
import device.DeviceType
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.chauthai.swipereveallayout.SwipeRevealLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The private constructor receives the array filled by ViewDataBinding.mapBindings and passes
 * slots 0–4, 7–13 and 16 to the base class in its parameter order. It keeps slots 5 and 6 as its
 * own fields. Slots 13 and 16 are filled through the id table in the companion object, and the
 * others through the layout's binding tags.
 */
class SmartHomeDeviceItemBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : ListDeviceItemBinding(
    component,
    view,
    bindings[4] as CardView,
    bindings[12] as RelativeLayout,
    bindings[11] as RelativeLayout,
    bindings[9] as AppCompatImageView,
    bindings[10] as AppCompatImageView,
    bindings[13] as RelativeLayout,
    bindings[16] as RelativeLayout,
    bindings[3] as RelativeLayout,
    bindings[0] as RelativeLayout,
    bindings[2] as RelativeLayout,
    bindings[1] as SwipeRevealLayout,
    bindings[8] as AppCompatTextView,
    bindings[7] as AppCompatTextView
) {

    /**
     * Bit set of pending work, guarded by synchronized(this): 0x2 means the device changed and 0x4
     * means a full rebind was requested. executeBindings adds higher bits only to its local copy.
     * The field starts at -1, every bit set, until the init block's invalidateAll narrows it to
     * 0x4.
     */
    var mDirtyFlags: Long = -1

    /**
     * Slot 5 of the mapped array. executeBindings colours it from the disabled flag and the state,
     * separately from cardDevice's colour.
     */
    val cardView: CardView = bindings[5] as CardView

    /**
     * Slot 6 of the mapped array; it receives the per-type device icon and its rotate or frame
     * animations.
     */
    val iconView: AppCompatImageView = bindings[6] as AppCompatImageView

    //region BaseUsages

    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 22, null, sViewsWithIds)
    )

    /**
     * Clears the tags the layout used to locate bound views, then registers this binding on the
     * root view under R.id.dataBinding so the binding can be found from that view. invalidateAll
     * runs last so the first bind pass has the 0x4 bit set.
     */
    init {
        cardDevice.setTag(null)
        rlLeftAction.setTag(null)
        rlRightAction.setTag(null)
        ivDeviceIcon.setTag(null)
        ivDeviceStatus.setTag(null)
        cardView.setTag(null)
        iconView.setTag(null)
        rlAction2.setTag(null)
        rlAction3.setTag(null)
        rlAction4.setTag(null)
        swipeLayout.setTag(null)
        tvDeviceName.setTag(null)
        tvDeviceStatus.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * Assigns rather than ORs 0x4, dropping any pending 0x2. executeBindings treats 0x4 like 0x2
     * for every device-driven view, and it also shows rlAction2 and rlAction4.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * True while any bit is left. executeBindings sets the field to 0 as its first step, so this
     * turns false as soon as a pass has begun.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0.toLong()) {
                return true
            }
        }
        return false
    }

    /**
     * Stores the device before setting bit 0x2, so the scheduled pass reads the new value.
     * notifyPropertyChanged tells observers of binding variable 8, and requestRebind schedules
     * executeBindings instead of running it here. Passing the same device again still redraws the
     * whole row.
     */
    override fun setDevice(device: HomeScreenListDevice?) {
        mDevice = device
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        // id of the "device" binding variable
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * This binding tracks no observable fields, so a field change never marks it dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }
    //endregion

    override fun executeBindings() {
        // Local copy of the flags. The bits OR'ed in below record which state tests came out true
        // or false and steer the later blocks without touching mDirtyFlags.
        var mtempFlags: Long
        // Snapshot and clear share the lock used by setDevice and invalidateAll, so a change that
        // arrives during this pass sets a fresh bit and gets a pass of its own.
        synchronized(this) {
            mtempFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Read once, so every block below sees the same device even if setDevice runs during the
        // pass.
        val device = mDevice
        //region ProcessingField
        var state: DeviceState? = null
        var isProcessing = false
        // Runs on a device change or a full rebind (mask 0x6). Bit 0x40 records PROCESSING, and
        // 0x20 records any other state, including the null state of a null device.
        if ((mtempFlags and 0x6L) != 0L) {
            state = device?.state
            isProcessing = state == DeviceState.PROCESSING
            mtempFlags = mtempFlags or (if (isProcessing) 0x40L else 0x20L)
        }

        var isFailed = false
        // Reached only when the device is not processing. 0x100 marks FAILED, and 0x80 marks a
        // state that is neither processing nor failed.
        if ((mtempFlags and 0x20L) != 0L) {
            if (device != null) {
                state = device.state
            }
            isFailed = state == DeviceState.FAILED
            mtempFlags = mtempFlags or (if (isFailed) 0x100L else 0x80L)
        }

        var isSuccess = false
        // Reached only for states that are neither processing nor failed. 0x400 marks SUCCESSFUL,
        // and 0x200 marks the rest, such as DEFAULT, ENGAGED or null.
        if ((mtempFlags and 0x80L) != 0L) {
            isSuccess = state == DeviceState.SUCCESSFUL
            mtempFlags = mtempFlags or (if (isSuccess) 0x400L else 0x200L)
        }

        // True only when 0x200 is set and the additional state is ENGAGED. Without 0x200 the &&
        // short-circuits, so the device's additional state is not read.
        var additionalState =
            ((mtempFlags and 0x200L) != 0L) && device?.additionalState == AdditionalDeviceState.ENGAGED

        // Card colour for states other than processing; it stays 0 when no colour step below
        // assigns it.
        var color = 0
        // A SUCCESSFUL state forces the engaged colour. A SUCCESSFUL device goes 0x80, then 0x400,
        // then additionalState true and 0x10, giving color_42D895. A DEFAULT device that is not
        // engaged gets 0x8 and the plain list-item colour.
        if ((mtempFlags and 0x80L) != 0L) {
            if (isSuccess) {
                additionalState = true
            }
            mtempFlags = mtempFlags or (if (additionalState) 0x10L else 0x8L)
            color = ViewDataBinding.getColorFromResource(
                cardDevice,
                if (additionalState) R.color.color_42D895 else R.color.cynefenListItemColor
            )
        }
        // A FAILED device skips the block above because 0x80 is unset, and it takes color_F5827A
        // here. For a processing device 0x20 is unset and color returns to 0, which the next step
        // ignores.
        if ((mtempFlags and 0x20L) != 0L) {
            if (isFailed) {
                color = ViewDataBinding.getColorFromResource(cardDevice, R.color.color_F5827A)
            }
        } else {
            color = 0
        }

        // The final card colour is color_7DA6DB while processing, else the colour chosen above,
        // and 0 when no device bit is set. For example, a FAILED state with flags 0x2 grows to 0x2
        // | 0x20 | 0x100, so targetColor is color_F5827A.
        val targetColor = if ((mtempFlags and 0x6L) != 0L) {
            if (isProcessing) {
                ViewDataBinding.getColorFromResource(cardDevice, R.color.color_7DA6DB)
            } else {
                color
            }
        } else {
            0
        }
        //endregion

        if ((mtempFlags and 0x6L) != 0L) {
            cardDevice.setCardBackgroundColor(targetColor)

            // Each view is first set to a default and then overridden by conditions, so every pass
            // fully overwrites what the previous device left. The views below follow the same
            // reset-then-override order.
            rlLeftAction.setVisibility(View.VISIBLE)
            // Requires a non-null device whenever 0x2 or 0x4 is set. A null device throws
            // `NullPointerException` here. A disabled device hides `rlLeftAction`.
            if (device!!.isDisabled) rlLeftAction.setVisibility(View.GONE)

            // The right action shows only for a device with is2FAEnabled. A disabled device hides
            // it anyway, because that check comes last.
            rlRightAction.setVisibility(View.GONE)
            if (device.is2FAEnabled) rlRightAction.setVisibility(View.VISIBLE)
            if (device.isDisabled) rlRightAction.setVisibility(View.GONE)

            // The icon and status image views are shown for a single device type and hidden for
            // every other type.
            ivDeviceIcon.setVisibility(View.GONE)
            if (device.type == DeviceType.WAVELYNX) ivDeviceIcon.setVisibility(View.VISIBLE)

            ivDeviceStatus.setVisibility(View.GONE)
            if (device.type == DeviceType.WAVELYNX) ivDeviceStatus.setVisibility(View.VISIBLE)

            // This colour is independent of cardDevice's. A disabled device uses color_202D3B, as
            // does any state other than SUCCESSFUL or FAILED. Colours here are resolved through
            // the application context.
            cardView.setCardBackgroundColor(
                if (device.isDisabled) {
                    ContextColorCompat.getColor(
                        CynefenPassApplication.app().applicationContext,
                        R.color.color_202D3B
                    )
                } else {
                    when (device.state) {
                        DeviceState.SUCCESSFUL -> {
                            ContextColorCompat.getColor(
                                CynefenPassApplication.app().applicationContext,
                                R.color.smart_home_success_unlock_door_background
                            )
                        }

                        DeviceState.FAILED -> {
                            ContextColorCompat.getColor(
                                CynefenPassApplication.app().applicationContext,
                                R.color.smart_home_fail_unlock_door_background
                            )
                        }

                        else -> ContextColorCompat.getColor(
                            CynefenPassApplication.app().applicationContext,
                            R.color.color_202D3B
                        )
                    }
                }
            )


            // The animation and image are cleared before the type switch. A row rebound from a
            // processing device therefore stops spinning, and branches that set no image leave the
            // icon blank.
            iconView.apply {
                clearAnimation()
                setImageResource(0)
                when (device.type) {
                    // Door types: PROCESSING spins the processing icon, and SUCCESSFUL shows the
                    // open-door icon and then clears it after a delay. DEFAULT, FAILED, ENGAGED
                    // and null show the open-door icon without animation.
                    DeviceType.GARAGE_DOOR, DeviceType.DOOR_OPENER, DeviceType.DOOR -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_door_disabled)
                        } else {
                            when (device.state) {
                                DeviceState.DEFAULT -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_door_open)
                                }

                                DeviceState.PROCESSING -> {
                                    setImageResource(R.drawable.ic_processing)
                                    // One full turn about the view's centre per 1000 ms, at
                                    // constant speed and with no repeat limit; the pivot is 0.5 of
                                    // the view's own width and height. It keeps turning until a
                                    // later pass calls clearAnimation.
                                    val anom = RotateAnimation(
                                        0.0f, 360.0f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                                    )
                                    anom.apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        isFillEnabled = true
                                        interpolator = LinearInterpolator()
                                    }
                                    this.startAnimation(anom)
                                }

                                // FAILED shows the same icon as DEFAULT, so only the text and card
                                // colours mark the failure.
                                DeviceState.FAILED -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_door_open)
                                }

                                DeviceState.SUCCESSFUL -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_door_open)

                                    // Each bind makes a new scope on the main dispatcher. After
                                    // 1200 ms it clears any animation on the icon, waits 1800 ms
                                    // more and then cancels the scope, 3000 ms in all.
                                    val scope = CoroutineScope(Dispatchers.Main)
                                    scope.launch {
                                        // let the unlock show, then settle the icon
                                        delay(1200L)
                                        clearAnimation()
                                        delay(1800L)
                                        scope.cancel()
                                    }
                                }

                                else -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_door_open)
                                }
                            }
                        }
                    }

                    // The thermostat, flood sensor and window icons depend only on the disabled
                    // flag, not on the state.
                    DeviceType.THERMOSTAT -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_smarthome_thermostat_icon_disabled)
                        } else {
                            setImageResource(R.drawable.ic_smarthome_thermostat_icon)
                        }
                    }

                    // For a switch in DEFAULT or FAILED, the upper-cased status decides the icon.
                    // A status equal to the light status ON name shows the on icon, and any other
                    // status, null included, shows the off icon.
                    DeviceType.SWITCH -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_smarthome_light_switch_icon_on_disabled)
                        } else {
                            when (device.state) {
                                DeviceState.DEFAULT -> {
                                    clearAnimation()
                                    if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                                        setImageResource(R.drawable.ic_smarthome_light_switch_icon_on)
                                    } else {
                                        setImageResource(R.drawable.ic_smarthome_light_switch_icon_off)
                                    }
                                }

                                DeviceState.PROCESSING -> {
                                    setImageResource(R.drawable.ic_processing)
                                    val anomation = RotateAnimation(
                                        0.0f, 360.0f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                                    )
                                    anomation.apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    }
                                    this.startAnimation(anomation)
                                }

                                // Unlike the other branches, FAILED does not call clearAnimation
                                // here; the reset at the top of this block has already stopped any
                                // spin.
                                DeviceState.FAILED -> {
                                    if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                                        setImageResource(R.drawable.ic_smarthome_light_switch_icon_on)
                                    } else {
                                        setImageResource(R.drawable.ic_smarthome_light_switch_icon_off)
                                    }
                                }

                                DeviceState.SUCCESSFUL -> {
                                    clearAnimation()
                                    // The nullable equals extension returns false for a null
                                    // status, so a null status plays the turn-on animation. Only
                                    // an exact "0", after lower-casing, plays turn-off. Both
                                    // drawables must be AnimationDrawable resources, or the cast
                                    // throws ClassCastException.
                                    if (!device.deviceStatus?.lowercase().equals("0", false)) {
                                        setImageResource(R.drawable.light_animation_turn_on)
                                        val frameAnimation = drawable as AnimationDrawable
                                        frameAnimation.start()
                                    } else {
                                        setImageResource(R.drawable.light_animation_turn_off)
                                        val frameAnimation = drawable as AnimationDrawable
                                        frameAnimation.start()
                                    }
                                }

                                else -> clearAnimation()
                            }
                        }
                    }

                    // A dimmer status is a level, and any value other than "0" counts as on.
                    // DEFAULT and SUCCESSFUL both restart a frame animation on every bind. FAILED
                    // and other states reach else, which leaves the icon blank.
                    DeviceType.DIMMER -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_smarthome_light_switch_icon_on_disabled)
                        } else {
                            when (device.state) {
                                DeviceState.DEFAULT -> {
                                    clearAnimation()
                                    if (!device.deviceStatus?.lowercase().equals("0", false)) {
                                        setImageResource(R.drawable.light_animation_turn_on)
                                        val frameAnimation = drawable as AnimationDrawable
                                        frameAnimation.start()
                                    } else {
                                        setImageResource(R.drawable.light_animation_turn_off)
                                        val frameAnimation = drawable as AnimationDrawable
                                        frameAnimation.start()
                                    }
                                }

                                DeviceState.PROCESSING -> {
                                    setImageResource(R.drawable.ic_processing)
                                    val anonation = RotateAnimation(
                                        0.0f, 360.0f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                                    )
                                    anonation.apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    }
                                    this.startAnimation(anonation)
                                }

                                DeviceState.SUCCESSFUL -> {
                                    clearAnimation()
                                    if (!device.deviceStatus?.lowercase().equals("0", false)) {
                                        setImageResource(R.drawable.light_animation_turn_on)
                                        val frameAnimation = drawable as AnimationDrawable
                                        frameAnimation.start()
                                    } else {
                                        setImageResource(R.drawable.light_animation_turn_off)
                                        val frameAnimation = drawable as AnimationDrawable
                                        frameAnimation.start()
                                    }
                                }

                                else -> clearAnimation()
                            }
                        }
                    }

                    DeviceType.FLOOD_SENSOR -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_smart_home_flood_sensor_disabled)
                        } else {
                            setImageResource(R.drawable.ic_smart_home_flood_sensor)
                        }
                    }

                    // For a dead lock, DEFAULT shows the lock and PROCESSING spins. SUCCESSFUL and
                    // ENGAGED share the success icon. A null state stays blank after the reset
                    // above, and FAILED or any other state shows the failed icon.
                    DeviceType.DEAD_LOCK -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_smart_home_lock_disabled)
                        } else {
                            when (device.state) {
                                DeviceState.DEFAULT -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_smart_home_lock)
                                }

                                DeviceState.PROCESSING -> {
                                    setImageResource(R.drawable.ic_processing)
                                    val lockrotateAnimation = RotateAnimation(
                                        0.0f, 360.0f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                                    )
                                    lockrotateAnimation.apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    }
                                    this.startAnimation(lockrotateAnimation)
                                }

                                DeviceState.FAILED -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_smarthome_failed_to_open_door)
                                }

                                DeviceState.SUCCESSFUL, DeviceState.ENGAGED -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_unlock_success)
                                }

                                null -> clearAnimation()

                                else -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_smarthome_failed_to_open_door)
                                }
                            }
                        }
                    }

                    // For DeviceType.GATOR, ENGAGED and a null state leave the icon blank. DEFAULT
                    // and FAILED reach else, where the status string picks the icon.
                    DeviceType.GATOR -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_smarthome_garage_door_disabled)
                        } else {
                            when (device.state) {
                                DeviceState.PROCESSING -> {
                                    setImageResource(R.drawable.ic_processing)
                                    val grotateAnimation = RotateAnimation(
                                        0.0f, 360.0f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                                    )
                                    grotateAnimation.apply {
                                        duration = 1000
                                        repeatCount = Animation.INFINITE
                                        repeatMode = Animation.RESTART
                                        fillAfter = true
                                        interpolator = LinearInterpolator()
                                    }
                                    this.startAnimation(grotateAnimation)
                                }

                                DeviceState.SUCCESSFUL -> {
                                    clearAnimation()
                                    setImageResource(R.drawable.ic_unlock_success)
                                }

                                DeviceState.ENGAGED, null -> clearAnimation()

                                else -> {
                                    clearAnimation()
                                    // SECURED shows the closed icon and UNSECURED the open one.
                                    // Any other status, null included, falls back to the closed
                                    // icon.
                                    if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) {
                                        setImageResource(R.drawable.ic_smarthome_garage_door)
                                    } else if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name) {
                                        setImageResource(R.drawable.ic_smarthome_garage_door_open)
                                    } else {
                                        setImageResource(R.drawable.ic_smarthome_garage_door)
                                    }
                                }
                            }
                        }
                    }

                    DeviceType.WINDOW -> {
                        if (device.isDisabled) {
                            setImageResource(R.drawable.ic_smarthome_window_door_sensor_disabled)
                        } else {
                            setImageResource(R.drawable.ic_smarthome_window_door_sensor)
                        }
                    }

                    else -> {
                        // Types not listed get no icon.
                        clearAnimation()
                        setImageResource(0)
                    }
                }
            }

            // Lock swiping while the device is disabled or not in its default state
            swipeLayout.apply {
                // Dragging is unlocked first and locked again unless the device is enabled and in
                // DEFAULT. Only an idle, enabled row can be swiped to reveal its actions, and a
                // null state also locks it.
                setLockDrag(false)
                if (device.isDisabled == true || device.state != DeviceState.DEFAULT) {
                    setLockDrag(true)
                }
            }

            // TextColor base of state
            tvDeviceName.apply {
                // Defaults to white. Several type branches in the next block set the colour again.
                setTextColor(
                    ContextColorCompat.getColor(
                        CynefenPassApplication.app().applicationContext,
                        R.color.white
                    )
                )
                // A disabled row uses color_485769. For the dead lock, GATOR and window types, an
                // exact lowercase "secured" status picks the locked colour, and any other status,
                // null included, picks the success border colour.
                if (device.isDisabled) {
                    setTextColor(ContextColorCompat.getColor(context, R.color.color_485769))
                } else {
                    when (device.type) {
                        DeviceType.DEAD_LOCK, DeviceType.GATOR, DeviceType.WINDOW ->
                            if (device.deviceStatus == "secured") {
                                setTextColor(ContextColorCompat.getColor(context, R.color.smart_home_locked_state))
                            } else {
                                setTextColor(ContextColorCompat.getColor(context, R.color.smart_home_border_success))
                            }

                        else -> setTextColor(ContextColorCompat.getColor(context, R.color.white))
                    }
                }
            }

            tvDeviceName.apply {
                // The text is reset to empty, so types and states handled below without text show
                // nothing rather than the previous device's text.
                text = ""
                when (device.type) {
                    // For door types, the state picks the text and colour. DEFAULT shows the raw
                    // status string and null shows nothing. FAILED and any other remaining state
                    // show the failed-unlock text in color_F5827A.
                    DeviceType.DOOR_OPENER, DeviceType.DOOR, DeviceType.GARAGE_DOOR -> {
                        when (device.state) {
                            DeviceState.SUCCESSFUL -> {
                                tvDeviceName.setTextColor(
                                    ContextColorCompat.getColor(
                                        CynefenPassApplication.app().applicationContext,
                                        R.color.color_59B0A6
                                    )
                                )
                                // SUCCESSFUL and ENGAGED share color_59B0A6 and differ only in
                                // their text.
                                text = CynefenPassApplication.app()
                                    .getString(R.string.smart_home_unlocked_door)
                            }

                            DeviceState.PROCESSING -> {
                                tvDeviceName.setTextColor(
                                    ContextColorCompat.getColor(
                                        CynefenPassApplication.app().applicationContext,
                                        R.color.color_7D8FA3
                                    )
                                )
                                text = CynefenPassApplication.app()
                                    .getString(R.string.smart_home_unlocking_door)
                            }

                            DeviceState.ENGAGED -> {
                                tvDeviceName.setTextColor(
                                    ContextColorCompat.getColor(
                                        CynefenPassApplication.app().applicationContext,
                                        R.color.color_59B0A6
                                    )
                                )
                                text = CynefenPassApplication.app()
                                    .getString(R.string.access_point_engaged)
                            }

                            DeviceState.DEFAULT -> {
                                text = device.deviceStatus
                            }

                            null -> {
                                text = ""
                            }

                            else -> {
                                tvDeviceName.setTextColor(
                                    ContextColorCompat.getColor(
                                        CynefenPassApplication.app().applicationContext,
                                        R.color.color_F5827A
                                    )
                                )
                                text = CynefenPassApplication.app()
                                    .getString(R.string.access_point_failed_unlock)
                            }
                        }
                    }

                    DeviceType.THERMOSTAT -> {
                        tvDeviceName.apply {
                            // The status is split on "-": part 0 is the mode word and part 1 is
                            // the reading, so a status of "x-72" gives the reading "72". get(1)
                            // needs at least one hyphen, and any text after a second hyphen is
                            // dropped.
                            val deg = device.deviceStatus?.split("-")
                            var round: String? = deg?.get(1)
                            val unit = TemperatureUnits.getTemperatureUnit()
                            // Fahrenheit keeps the reading and appends the Fahrenheit unit.
                            // Celsius first converts the reading with TemperatureUnits.toCelsius
                            // after toInt, which throws NumberFormatException for a non-integer
                            // reading. Any other unit string leaves the bare reading.
                            if (unit == "Fahrenheit") {
                                round = appendUnit(round,
                                    this.context.getString(R.string.smart_home_thermostat_fahrenheit)
                                )
                            } else if (unit == "Celsius") {
                                val round2 = TemperatureUnits.toCelsius(deg?.get(1)?.toInt())
                                round = appendUnit(round2.toString(),
                                    this.context.getString(R.string.smart_home_thermostat_celsius)
                                )
                            }
                            var powerLevel = ""
                            // split always returns at least one part, so this holds whenever the
                            // status is not null. The mode's first letter is title-cased and the
                            // text turns grey.
                            if (deg?.get(0) != null) {
                                powerLevel = deg[0].replaceFirstChar { it.titlecase() }
                                this.setTextColor(
                                    ContextColorCompat.getColor(
                                        this.context,
                                        R.color.naturalGreyText
                                    )
                                )
                            }

                            // The labels come from string resources. A status mode word therefore
                            // matches only when it equals a label in the current language,
                            // ignoring case.
                            val HVAC_OFF = this.context.getString(R.string.thermostat_settings_off)
                            val HVAC_RANGE =
                                this.context.getString(R.string.thermostat_settings_range)
                            val HEAT_DISPLAY =
                                this.context.getString(R.string.thermostat_settings_heat)
                            val AUTO_DISPLAY =
                                this.context.getString(R.string.thermostat_settings_auto)

                            // A mode equal to the auto label is shown with the range label
                            // instead.
                            if (powerLevel.lowercase(Locale.ROOT) == AUTO_DISPLAY.lowercase(Locale.ROOT)) {
                                powerLevel = HVAC_RANGE
                            }

                            // Heat and off keep their own labels. The auto value, already turned
                            // into range, and any unrecognised mode both fall to the range label.
                            val mode = powerLevel.lowercase(Locale.ROOT)
                            val modeRes = if (mode == AUTO_DISPLAY.lowercase(Locale.ROOT)) {
                                R.string.thermostat_settings_range
                            } else if (mode == HEAT_DISPLAY.lowercase(Locale.ROOT)) {
                                R.string.thermostat_settings_heat
                            } else if (mode == HVAC_OFF.lowercase(Locale.ROOT)) {
                                R.string.thermostat_settings_off
                            } else {
                                R.string.thermostat_settings_range
                            }
                            val modeS = this.context.getString(modeRes)
                            // The text reads label, " · ", reading. Only the label's characters
                            // get the mode colour, chosen by the same resource id as the label.
                            val temp: String = concat3(modeS, " · ", round)
                            val colorMode = ContextColorCompat.getColor(
                                this.context, when (modeRes) {
                                    R.string.thermostat_settings_range -> R.color.color_F1D856
                                    R.string.thermostat_settings_heat -> R.color.color_F5827A
                                    R.string.thermostat_settings_off -> R.color.naturalGreyText
                                    else -> R.color.color_A3C6F3
                                }
                            )
                            val spannable = SpannableString(temp).apply {
                                this.setSpan(
                                    ForegroundColorSpan(colorMode),
                                    0,
                                    modeS.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            text = spannable
                        }
                    }

                    // For a switch, PROCESSING with an ON status reads as turning off, and with an
                    // OFF status as turning on; other states show the plain on or off text. A
                    // status matching neither name keeps the empty text.
                    DeviceType.SWITCH -> {
                        tvDeviceName.apply {
                            if (device.state == DeviceState.PROCESSING) {
                                if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                                    setText(R.string.smart_home_switch_turning_off)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_unlocked_state
                                        )
                                    )
                                } else if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                                    setText(R.string.smart_home_switch_turning_on)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_locked_state
                                        )
                                    )
                                }
                            } else {
                                if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                                    setText(R.string.smart_home_switch_on)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_unlocked_state
                                        )
                                    )
                                } else if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                                    setText(R.string.smart_home_switch_off)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_locked_state
                                        )
                                    )
                                }
                            }

                        }
                    }

                    DeviceType.DIMMER -> {
                        tvDeviceName.apply {
                            // The dimmer uses the same split, with "0" as off and anything else, a
                            // null status included, as on.
                            if (device.state == DeviceState.PROCESSING) {
                                if (!device.deviceStatus?.lowercase().equals("0", false)) {
                                    setText(R.string.smart_home_switch_turning_off)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_unlocked_state
                                        )
                                    )
                                } else {
                                    setText(R.string.smart_home_switch_turning_on)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_locked_state
                                        )
                                    )
                                }
                            } else {
                                if (!device.deviceStatus?.lowercase().equals("0", false)) {
                                    // When this view's id is tvLockStateDetails, the plain on text
                                    // is used; otherwise the level is spelled out with a percent
                                    // sign.
                                    if (this.id == R.id.tvLockStateDetails) {
                                        setText(R.string.smart_home_switch_on)
                                        setTextColor(
                                            ContextColorCompat.getColor(
                                                CynefenPassApplication.app().applicationContext,
                                                R.color.smart_home_unlocked_state
                                            )
                                        )
                                    } else {
                                        // onString is the on label, a space and the raw status;
                                        // for status "50" it is the label followed by " 50".
                                        val onString = concat3(
                                            CynefenPassApplication.app().applicationContext.getString(
                                                R.string.smart_home_dimmer_on
                                            ),
                                            " ",
                                            device.deviceStatus
                                        )

                                        // The full text is a leading space, onString and "%", so
                                        // its length is onString.length + 2. The first span
                                        // colours characters 0 to 2, and the second runs from 3 to
                                        // the end, "%" included. For a label of length L and
                                        // status "50", the text has L + 5 characters and the grey
                                        // span covers 3 to L + 5.
                                        val spannableString =
                                            SpannableString(
                                                concat3(
                                                    " ",
                                                    onString,
                                                    "%"
                                                )
                                            ).apply {
                                                setSpan(
                                                    ForegroundColorSpan(
                                                        ContextColorCompat.getColor(
                                                            CynefenPassApplication.app().applicationContext,
                                                            R.color.smart_home_unlocked_state
                                                        )
                                                    ), 0,
                                                    3,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                                )
                                                setSpan(
                                                    ForegroundColorSpan(
                                                        ContextColorCompat.getColor(
                                                            CynefenPassApplication.app().applicationContext,
                                                            R.color.naturalGreyText
                                                        )
                                                    ),
                                                    3,
                                                    onString.length + 2,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                                )
                                            }

                                        text = spannableString
                                    }

                                } else {
                                    setText(R.string.smart_home_dimmer_off)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_locked_state
                                    ))
                                }
                            }
                        }
                    }

                    DeviceType.FLOOD_SENSOR -> {
                        // The status is read as flag, hyphen, reading. The reading gets the same
                        // unit handling as the thermostat's, which likewise needs a hyphen and,
                        // for Celsius, an integer reading.
                        val deg = device.deviceStatus?.split("-")
                        var round: String? = deg?.get(1)
                        val unit = TemperatureUnits.getTemperatureUnit()
                        if (unit == "Fahrenheit") {
                            round = appendUnit(round,
                                CynefenPassApplication.app().applicationContext.getString(
                                    R.string.smart_home_thermostat_fahrenheit
                                )
                            )
                        } else if (unit == "Celsius") {
                            val round2 = TemperatureUnits.toCelsius(deg?.get(1)?.toInt())
                            round = appendUnit(round2.toString(),
                                CynefenPassApplication.app().applicationContext.getString(
                                    R.string.smart_home_thermostat_celsius
                                )
                            )
                        }

                        // The reading alone is set first, in grey. The next block runs under the
                        // same condition and replaces the text with the combined message, keeping
                        // the grey colour.
                        if (deg?.get(0) != null) {
                            tvDeviceName.apply {
                                text = round
                                setTextColor(
                                    ContextColorCompat.getColor(
                                        this.context,
                                        R.color.naturalGreyText
                                    )
                                )
                            }
                        }

                        if (deg?.get(0) != null) {
                            tvDeviceName.apply {
                                // Only the exact flag "true" maps to the dry label, and any other
                                // flag reads as wet. The first three characters are coloured
                                // color_A3C6F3 for dry or color_F5827A for wet. For example,
                                // "true-70" in Fahrenheit gives the dry label, " · ", then "70"
                                // with the Fahrenheit unit.
                                val wetValue = if (deg[0].contentEquals("true")) {
                                    SpannableString(
                                        CynefenPassApplication.app().applicationContext.getString(
                                            R.string.smart_home_flood_sensor_dry
                                        )
                                    )
                                } else {
                                    SpannableString(
                                        CynefenPassApplication.app().applicationContext.getString(
                                            R.string.smart_home_flood_sensor_wet
                                        )
                                    )
                                }
                                val message = concat3(wetValue.toString(), " · ", round)
                                val spannable = SpannableString(message).apply {
                                    setSpan(
                                        ForegroundColorSpan(
                                            ContextColorCompat.getColor(
                                                context,
                                                if (deg[0].contentEquals("true")) R.color.color_A3C6F3
                                                else R.color.color_F5827A
                                            )
                                        ), 0,
                                        3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                                text = spannable
                            }
                        }
                    }

                    // An exact lowercase "secured" status reads as locked, and any other status,
                    // null included, reads as unlocked. setText here targets tvDeviceName, the
                    // receiver of the enclosing apply.
                    DeviceType.DEAD_LOCK -> {
                        if (device.deviceStatus == "secured") {
                            setText(R.string.smart_home_locked_door)
                        } else {
                            setText(R.string.smart_home_unlocked_door)
                        }
                    }

                    DeviceType.GATOR -> {
                        tvDeviceName.apply {
                            // PROCESSING announces the movement away from the current status. A
                            // status matching neither SECURED nor UNSECURED keeps the empty text.
                            if (device.state == DeviceState.PROCESSING) {
                                if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) {
                                    setText(R.string.smart_home_opening_garage_door)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_unlocked_state
                                        )
                                    )
                                } else if (device.deviceStatus?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name) {
                                    setText(R.string.smart_home_closing_garage_door)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_locked_state
                                        )
                                    )
                                }
                            }else if(device.state == DeviceState.FAILED){
                                // For FAILED, a "secured" status reports that unlocking failed and
                                // any other status that locking failed, both in the failure
                                // colour.
                                if (device.deviceStatus == "secured") {
                                    setText(R.string.smart_home_unable_unlock_door)
                                } else {
                                    setText(R.string.smart_home_unable_lock_door)
                                }
                                setTextColor(ContextColorCompat.getColor(context, R.color.smart_home_fail_unlock_door))
                            }
                            else {
                                // In any other state, "secured" shows closed in the locked colour,
                                // and any other status shows open in the success border colour.
                                if (device.deviceStatus == "secured") {
                                    setText(R.string.smart_home_garage_door_closed)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_locked_state
                                        )
                                    )
                                } else {
                                    setText(R.string.smart_home_garage_door_open)
                                    setTextColor(
                                        ContextColorCompat.getColor(
                                            CynefenPassApplication.app().applicationContext,
                                            R.color.smart_home_border_success
                                        )
                                    )
                                }
                            }
                        }
                    }


                    DeviceType.WINDOW -> {
                        // The window type reuses the garage-door closed and open strings, with the
                        // same exact "secured" test.
                        if (device.deviceStatus == "secured") {
                            setText(R.string.smart_home_garage_door_closed)
                        } else {
                            setText(R.string.smart_home_garage_door_open)
                        }
                    }

                    else -> {
                        // Types not listed show no status text.
                        text = ""
                    }
                }
            }
            tvDeviceStatus.apply {
                // This view shows the device's name in white, or in rippleColor when the device is
                // disabled.
                text = device.name
                setTextColor(
                    ContextColorCompat.getColor(
                        CynefenPassApplication.app().applicationContext,
                        R.color.white
                    )
                )
                if (device.isDisabled) {
                    setTextColor(ContextColorCompat.getColor(context, R.color.rippleColor))
                }
            }
        }

        // Runs only on a full rebind (bit 0x4), meaning the first pass after construction or a
        // pass after invalidateAll. A setDevice call alone leaves these two views as they are.
        if ((mtempFlags and 0x4L) != 0L) {
            rlAction2.setVisibility(View.VISIBLE)
            rlAction4.setVisibility(View.VISIBLE)
        }
    }

    companion object {
        /**
         * Maps layout ids that carry no binding expression to array slots 13 to 21. mapBindings
         * places each view found with one of these ids into its slot, which is how slots 13 and 16
         * reach the base class.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.rlEditFrame, 13)
            sViewsWithIds.put(R.id.ivEdit, 14)
            sViewsWithIds.put(R.id.cvTopSection, 15)
            sViewsWithIds.put(R.id.rlItem, 16)
            sViewsWithIds.put(R.id.rlContainerIconography, 17)
            sViewsWithIds.put(R.id.doorIconId, 18)
            sViewsWithIds.put(R.id.llContainerNames, 19)
            sViewsWithIds.put(R.id.llSubtitleContainer, 20)
            sViewsWithIds.put(R.id.ivSpace, 21)
        }
    }

}

/** A reading followed by its unit (a null reading reads "null", as the string concatenation gives). */
private fun appendUnit(value: String?, unit: String): String = value + unit

/** The three parts one after another. */
private fun concat3(first: Any?, second: Any?, third: Any?): String = "$first$second$third"
