/*
 * Binding adapters that turn access-point state, smart-home device state and device records into
 * images, running animations, visibility, sizes and coloured status text on Android views. Layout
 * binding expressions call these functions whenever a bound value changes. setDeviceIcon
 * dispatches on the device type string to the per-type icon adapters, and setDeviceStatusText
 * builds the matching status line. Between calls, the only state kept is what each view already
 * holds: PROCESSING branches start a spinner and the other branches clear it, so a spinner stops
 * only when the adapter is called again with a later state. Colours and strings are looked up
 * through the application instance's context rather than the view's.
 */
package app.ui.smarthome

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import app.ui.TemperatureUnits
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.BshDevice
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.state.AccessPointState
import enums.FontType
import app.state.SmartHomeDeviceState
import pl.bclogic.pulsator4droid.library.PulsatorLayout
import util.createProcessingAnimation
import util.toIntSize

/**
 * Lets a layout or caller set isEnabled through a function call; nothing else on the view changes.
 */
fun View.setViewEnabled(viewEnabled: Boolean) {
    isEnabled = viewEnabled
}


/**
 * Loads the font resource named by fontType and applies it. If loading throws, for example because
 * the resource cannot be found, the stack trace is printed and the previous typeface stays in
 * place.
 */
fun TextView.applyTypeface(fontType: FontType) {
    try {
        val typeface = ResourcesCompat.getFont(this.context, fontType.fontFile)
        this.typeface = typeface
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Maps an access-point state to the door icon. DEFAULT, FAILED and any other state all show the
 * open-door image; only PROCESSING shows the spinner, and only SUCCESSFUL shows the success image.
 */
@BindingAdapter(value = ["imageState"])
fun setDoorImageState(view: AppCompatImageView, state: AccessPointState) {
    when (state) {
        AccessPointState.DEFAULT -> {
            // Each non-processing branch clears the view's animation first, which is what stops a
            // spinner started by an earlier PROCESSING call.
            view.clearAnimation()
            view.setImageResource(R.drawable.ic_door_open)
        }
        AccessPointState.PROCESSING -> {
            // The spinner image is set and then animated with the shared processing animation;
            // startAnimation replaces any animation already running on the view.
            view.setImageResource(R.drawable.ic_processing)
            view.startAnimation(createProcessingAnimation())
        }
        AccessPointState.SUCCESSFUL -> {
            view.clearAnimation()
            view.setImageResource(R.drawable.ic_unlock_success)
        }
        AccessPointState.FAILED -> {
            view.clearAnimation()
            view.setImageResource(R.drawable.ic_door_open)
        }
        else -> {
            view.clearAnimation()
            view.setImageResource(R.drawable.ic_door_open)
        }
    }
}

/**
 * Decides whether a dimmer level string means off. Null is off. A string that parses as a number
 * after trimming is off only when it equals zero, so "0" and " 0.0 " are off and "45" is on. A
 * string that does not parse falls back to a substring check and is off whenever it contains the
 * character 0.
 */
private fun isDimmerOff(state: String?): Boolean =
    state == null || (state.trim().toDoubleOrNull()?.let { it == 0.0 } ?: state.contains("0"))

/**
 * Icon adapter for dimmers, driven by the UI state plus the level string; setDeviceIcon also calls
 * it directly for devices of type "dimmer". Every branch uses isDimmerOff, so the icon agrees with
 * the status text on what counts as off. States not listed leave the image unchanged.
 */
@BindingAdapter(value = ["dimmerIcon", "smartHomeLightState"])
fun setDimmerIcon(view: AppCompatImageView, state: SmartHomeDeviceState, smartHomeLightState: String?) {
    when (state) {
        SmartHomeDeviceState.DEFAULT -> {
            view.clearAnimation()
            // A null or zero level is shown as off, and any other level as on.
            view.setImageResource(if (isDimmerOff(smartHomeLightState)) R.drawable.ic_smarthome_light_switch_icon_off else R.drawable.ic_smarthome_light_switch_icon_on)
        }
        SmartHomeDeviceState.PROCESSING -> {
            view.setImageResource(R.drawable.ic_processing)
            view.startAnimation(createProcessingAnimation())
        }
        SmartHomeDeviceState.UNLOCK_SUCCESS -> {
            view.clearAnimation()
            // On success a frame animation plays toward the new state: a level that is not off
            // plays the turn-on sequence, otherwise the turn-off sequence. The hard cast requires
            // both drawables to be animation lists; any other drawable type throws
            // ClassCastException here.
            if (!isDimmerOff(smartHomeLightState)) {
                view.setImageResource(R.drawable.light_animation_turn_on)
                (view.drawable as AnimationDrawable).start()
            }
            else {
                view.setImageResource(R.drawable.light_animation_turn_off)
                (view.drawable as AnimationDrawable).start()
            }
        }
        SmartHomeDeviceState.UNLOCK_ERROR -> {
            // On error the spinner is cleared and the static icon for the current state is
            // restored.
            view.clearAnimation()
            view.setImageResource(if (isDimmerOff(smartHomeLightState)) R.drawable.ic_smarthome_light_switch_icon_off else R.drawable.ic_smarthome_light_switch_icon_on)
        }
        else -> {}
    }
}

/**
 * Icon adapter for garage doors, also called by setDeviceIcon for type "garage_door". The state
 * string is uppercased before it is compared with the SDK garage status names, so "secured" and
 * "SECURED" match alike.
 */
@BindingAdapter(value = ["garageDoorIcon", "garageDoorState"])
fun setGarageDoorIcon(view: AppCompatImageView, state: SmartHomeDeviceState, garageDoorState: String?) {
    when (state) {
        SmartHomeDeviceState.DEFAULT -> {
            view.clearAnimation()
            // SECURED shows the closed door and UNSECURED the open door; null or any other value
            // falls back to the closed-door image.
            view.setImageResource(if (garageDoorState?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) R.drawable.ic_smarthome_garage_door else
                if (garageDoorState?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name) R.drawable.ic_smarthome_garage_door_open else R.drawable.ic_smarthome_garage_door)
        }
        SmartHomeDeviceState.PROCESSING -> {
            view.setImageResource(R.drawable.ic_processing)
            view.startAnimation(createProcessingAnimation())
        }
        // Unlike the dimmer and switch adapters, success here shows the generic success tick
        // rather than a state-specific animation.
        SmartHomeDeviceState.UNLOCK_SUCCESS -> {
            view.clearAnimation()
            view.setImageResource(R.drawable.ic_unlock_success)
        }
        // An error restores the same static icon that DEFAULT would show for the current state
        // string.
        SmartHomeDeviceState.UNLOCK_ERROR -> {
            view.clearAnimation()
            view.setImageResource(if (garageDoorState?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) R.drawable.ic_smarthome_garage_door else
                if (garageDoorState?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name) R.drawable.ic_smarthome_garage_door_open else R.drawable.ic_smarthome_garage_door)
        }
        else -> {}
    }
}

/**
 * Icon adapter for switches, also called by setDeviceIcon for type "switch". The state string is
 * uppercased and compared with the SDK light status names ON and OFF; null or any other value is
 * shown as off.
 */
@BindingAdapter(value = ["switchIcon", "switchState"])
fun setSwitchIcon(view: AppCompatImageView, state: SmartHomeDeviceState, switchState: String?) {
    when (state) {
        SmartHomeDeviceState.DEFAULT -> {
            view.clearAnimation()
            view.setImageResource(if (switchState?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) R.drawable.ic_smarthome_light_switch_icon_on else
                if (switchState?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) R.drawable.ic_smarthome_light_switch_icon_off else R.drawable.ic_smarthome_light_switch_icon_off)
        }
        SmartHomeDeviceState.PROCESSING -> {
            view.setImageResource(R.drawable.ic_processing)
            view.startAnimation(createProcessingAnimation())
        }
        SmartHomeDeviceState.UNLOCK_SUCCESS -> {
            view.clearAnimation()
            // On success ON plays the turn-on frames and OFF the turn-off frames, and both hard
            // casts require those drawables to be animation lists.
            if (switchState?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                view.setImageResource(R.drawable.light_animation_turn_on)
                (view.drawable as AnimationDrawable).start()
            }
            else
                if (switchState?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                    view.setImageResource(R.drawable.light_animation_turn_off)
                    (view.drawable as AnimationDrawable).start()
                }
                else {
                    // For an unrecognised state the static off icon is set. The safe cast calls
                    // start only if that resource is an animation, so a plain image raises no
                    // exception.
                    view.setImageResource(R.drawable.ic_smarthome_light_switch_icon_off)
                    (view.drawable as? AnimationDrawable)?.start()
                }
        }
        SmartHomeDeviceState.UNLOCK_ERROR -> {
            view.clearAnimation()
            view.setImageResource(if (switchState?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) R.drawable.ic_smarthome_light_switch_icon_on else
                if (switchState?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) R.drawable.ic_smarthome_light_switch_icon_off else R.drawable.ic_smarthome_light_switch_icon_off)
        }
        else -> {}
    }
}

/**
 * Chooses the magic button background. The disable flag takes precedence: when it is true the
 * disabled background is shown and the state is not examined.
 */
@BindingAdapter(value = ["updateMagicButtonBackground", "magicButtonDisable"])
fun setMagicButtonBackground(view: AppCompatImageView, state: AccessPointState, magicButtonDisable: Boolean) {
    if (magicButtonDisable) view.setImageResource(R.drawable.magic_btn_disabled_background) else {
        when (state) {
            // DEFAULT and any state not listed, such as PROCESSING, show the initial background.
            AccessPointState.DEFAULT -> view.setImageResource(R.drawable.magic_btn_initial_background)
            // The ERROR, NO_AP_CHECKED and PENDING branches (disabled background) named states that
            // app.state.AccessPointState does not have; every state it has is matched here or below.
            // The image change is launched on the Main dispatcher, so it runs on a later main-loop
            // turn instead of inline. An image set synchronously afterwards by another binding
            // would be overwritten.
            AccessPointState.SUCCESSFUL -> CoroutineScope(Dispatchers.Main).launch {
                view.setImageResource(R.drawable.magic_btn_disabled_background)
            }
            // FAILED sets the disabled background at once, while SUCCESSFUL sets the same image
            // only after its coroutine runs.
            AccessPointState.FAILED -> view.setImageResource(R.drawable.magic_btn_disabled_background)
            else -> view.setImageResource(R.drawable.magic_btn_initial_background)
        }
    }
}

/**
 * Shows the access-point eye icon: a rotating loader while processing, the success image once
 * successful, and the eye otherwise.
 */
@BindingAdapter(value = ["updateAccessPointImage"])
fun setEyeIconState(view: AppCompatImageView, state: AccessPointState) {
    when (state) {
        AccessPointState.PROCESSING -> {
            view.setImageResource(R.drawable.loading_indicator)
            // Pivot type 1 with 0.5f places the pivot at the centre of the view itself, so the
            // loader turns in place. It makes one full 360 degree turn every 2000 ms and repeats
            // until another state calls clearAnimation.
            val rotateAnimation = RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f).apply {
                duration = 2000
                repeatCount = Animation.INFINITE
            }
            view.animation = rotateAnimation
        }
        AccessPointState.SUCCESSFUL -> {
            view.clearAnimation()
            val scope = CoroutineScope(Dispatchers.Main)
            // Resource 0 leaves the view with no drawable at once. The success image is set from a
            // coroutine on the Main dispatcher, so the view stays empty until that coroutine runs
            // on a later main-loop turn.
            view.setImageResource(0)
            scope.launch {
                view.setImageResource(R.drawable.ic_unlock_success)
            }
        }
        // FAILED and every other state restore the eye image and stop the loader; here the image
        // is set before the animation is cleared.
        AccessPointState.FAILED -> {
            view.setImageResource(R.drawable.ic_cynefen_eye_medium_white)
            view.clearAnimation()
        }
        else -> {
            view.setImageResource(R.drawable.ic_cynefen_eye_medium_white)
            view.clearAnimation()
        }
    }
}

/**
 * Starts the pulse effect while processing and stops it for any other state.
 */
@BindingAdapter(value = ["updatePulsator"])
fun PulsatorLayout.updatePulsator(state: AccessPointState) {
    if (state == AccessPointState.PROCESSING) {
        this.start()
        // After the pulse starts, the layout animates to an absolute rotation of 30 degrees and is
        // made visible when that animation ends. Because the target is absolute, calls after the
        // first leave it at 30 degrees rather than turning it further.
        this.animate()?.rotation(30.toFloat())?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                this@updatePulsator.visibility = View.VISIBLE
            }
        })
    } else
        this.stop()
}

/**
 * Gives the EditText focus when the bound value is true. It first enables focus in touch mode, so
 * requestFocus can succeed while the device is in touch mode. A false value does nothing; it does
 * not clear focus.
 */
@BindingAdapter("setEditTextFocus")
fun EditText.setEditTextFocus(currentFocus: Boolean){
    if(currentFocus) {
        this.isFocusableInTouchMode = true
        this.requestFocus()
    }
}

/**
 * Picks the battery icon and text colour from the battery level using two thresholds: above 50 is
 * high, 21 to 50 is medium, and 20 or less is low. For example 51 is high, 50 and 21 are medium,
 * and 20 is low. Only the high band depends on the device type.
 */
@BindingAdapter(value = ["batteryIndicator"])
fun setBatteryIndicator(view: TextView, device: BshDevice) {
    if (device.battery_level > 50) {
        // In the high band a "lock" device gets the coloured high icon and colour, and any other
        // type gets the grey variants.
        val settingTextColor = ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext,
            if (device.type == "lock") R.color.color_59B0A6 else R.color.color_A5B4C4)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (device.type == "lock") R.drawable.ic_icon_battery_high else R.drawable.ic_icon_battery_high_grey, 0)
        view.setTextColor(settingTextColor)
    }
    else if (device.battery_level > 20) {
        val settingTextColor = ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_FC9639)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_icon_battery_medium, 0)
        view.setTextColor(settingTextColor)
    }
    else {
        // Zero and negative levels also land in this low band.
        val settingTextColor = ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_DD2D38)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_icon_battery_low, 0)
        view.setTextColor(settingTextColor)
    }
}

/**
 * Converts a dp height to pixels by multiplying by the screen density before toIntSize; for
 * example 48 dp at density 2.0 gives 96.0 before conversion. Reassigning layoutParams makes the
 * view request a new layout. The view must already have layout params.
 */
@BindingAdapter(value = ["layoutHeight"])
fun setHeightDp(layout: View, heightDp: Float) {
    val layoutParams = layout.layoutParams
    layoutParams.height = (heightDp * layout.context.resources.displayMetrics.density).toIntSize()
    layout.layoutParams = layoutParams
}

/**
 * Sets the height of the layout's current params to WRAP_CONTENT; the view must already have
 * layout params.
 */
@BindingAdapter(value = ["wrapContentHeight"])
fun RelativeLayout.setWrapContentHeight() {
    this.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
}

/**
 * Sets the button's width from the bound value through toIntSize, then reassigns the params so the
 * new width is laid out.
 */
@BindingAdapter(value = ["buttonWidth"])
fun setButtonWidthDp(view: MaterialButton, widthDp: Float) {
    val layoutParams = view.layoutParams
    layoutParams.width = widthDp.toIntSize()
    view.layoutParams = layoutParams
}

/**
 * Sets the width of the current params to MATCH_PARENT by changing the existing params object
 * rather than assigning a new one.
 */
@BindingAdapter(value = ["matchParentWidth"])
fun RelativeLayout.setMatchParentWidth() {
    this.layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
}

/**
 * Shows a lock-state icon only for devices whose type is exactly "lock"; both strings are compared
 * case-sensitively.
 */
@BindingAdapter(value = ["lockIcon", "deviceType"]) // Naming the adapter with two attributes
fun setLockIcon(view: AppCompatImageView, state: String?, type: String?) {
    if (type == "lock") {
        view.visibility = View.VISIBLE

        // Only the exact value "secured" shows the locked icon; null or any other state shows the
        // unlocked icon.
        if (state == "secured") {
            view.setImageResource(R.drawable.ic_smart_home_door_locked)
        } else {
            view.setImageResource(R.drawable.ic_smart_home_unlocked_lock)
        }
    } else {
        // INVISIBLE hides the icon but, unlike GONE, keeps its space in the layout.
        view.visibility = View.INVISIBLE
    }
}

/**
 * Chooses a device's main icon from its type string. Lock icons are handled here, and switches,
 * dimmers and garage doors go to their own adapters with the device's UI state and raw state
 * string. Sensor and thermostat types show fixed icons.
 */
@BindingAdapter(value = ["deviceIcon"])
fun setDeviceIcon(view: AppCompatImageView, device: BshDevice) {
    // For locks, DEFAULT shows the lock, PROCESSING the spinner, success the tick and error the
    // failed-door image; any other state leaves the current image and animation unchanged.
    if (device.type == "lock") {
        when (device.smartHomeDeviceState) {

            SmartHomeDeviceState.DEFAULT -> {
                view.clearAnimation()
                view.setImageResource(R.drawable.ic_smart_home_lock)
            }

            SmartHomeDeviceState.PROCESSING -> {
                view.setImageResource(R.drawable.ic_processing)
                view.startAnimation(createProcessingAnimation())
            }

            SmartHomeDeviceState.UNLOCK_SUCCESS -> {
                view.clearAnimation()
                view.setImageResource(R.drawable.ic_unlock_success)
            }

            SmartHomeDeviceState.UNLOCK_ERROR -> {
                view.clearAnimation()
                view.setImageResource(R.drawable.ic_smarthome_failed_to_open_door)
            }

            else ->{}
        }
    }
    else if (device.type == "temp_flood_sensor") {
        // Sensor, thermostat and window/door icons ignore the UI state, so no spinner is started
        // or cleared for them.
        view.setImageResource(R.drawable.ic_smart_home_flood_sensor)
    }
    else if (device.type == "thermostat") {
        view.setImageResource(R.drawable.ic_smarthome_thermostat_icon)
    }
    else if (device.type == "switch") {
        setSwitchIcon(view, device.smartHomeDeviceState, device.state)
    }
    else if (device.type == "dimmer") {
        setDimmerIcon(view, device.smartHomeDeviceState, device.state)
    }
    else if (device.type == "garage_door") {
        setGarageDoorIcon(view, device.smartHomeDeviceState, device.state)
    }
    else if (device.type == "window_door_sensor") {
        view.setImageResource(R.drawable.ic_smarthome_window_door_sensor)
    }
    else {
        // An unknown type hides the icon. This is the only branch that sets visibility; the others
        // leave it as it was.
        view.visibility = View.INVISIBLE
    }
}

/**
 * Writes a device's status line. The text is cleared first, so any path below that sets nothing
 * leaves the view empty. The temperature is formatted once up front and reused by the flood-sensor
 * and thermostat branches, while the other types use the state string and the UI state.
 */
@BindingAdapter(value = ["deviceStatus"])
fun setDeviceStatusText(view: AppCompatTextView, device: BshDevice) {
    view.text = ""
    // Starts from the raw temperature text. The unit branches below either append the Fahrenheit
    // suffix to it or replace it with the converted Celsius value plus the Celsius suffix.
    var formattedSettingValue = device.temperature.toString()

    if (device.type == "temp_flood_sensor") {
        val temperatureUnit = TemperatureUnits.getTemperatureUnit()

        // Units other than "Fahrenheit" and "Celsius" keep the raw value with no suffix.
        when (temperatureUnit) {
            "Fahrenheit" -> {
                formattedSettingValue = formattedSettingValue + CynefenPassApplication.getInstance()
                    .applicationContext.getString(R.string.smart_home_thermostat_fahrenheit)
            }
            "Celsius" -> {
                formattedSettingValue = TemperatureUnits.toCelsius(device.temperature).toString() +
                CynefenPassApplication.getInstance().applicationContext.
                getString(R.string.smart_home_thermostat_celsius)
            }
        }

        // The temperature alone is shown only when it is not null, in the neutral grey.
        if (device.temperature != null){
            view.text = formattedSettingValue
            view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext,
                R.color.naturalGreyText))
        }
        // When the dry flag is known, the text is replaced by the dry or wet label, a " · "
        // separator and the formatted temperature with its unit.
        if (device.dry != null) {
            val drySourceString: SpannableString = if (device.dry == true) {
                SpannableString(CynefenPassApplication.getInstance()
                    .applicationContext.getString(R.string.smart_home_flood_sensor_dry))
            } else {
                SpannableString(CynefenPassApplication.getInstance()
                    .applicationContext.getString(R.string.smart_home_flood_sensor_wet))
            }

            val sourceString = drySourceString.toString() + " · " + formattedSettingValue
            val spannable = SpannableString(sourceString)

            val drawableResId = if (device.dry == true) R.color.color_A3C6F3 else R.color.color_F5827A
            val color = ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, drawableResId)

            // Only characters 0 to 3 of the combined text take the dry or wet colour; the rest
            // keeps the grey text colour set above, or the view's existing colour if no
            // temperature was shown.
            spannable.setSpan(ForegroundColorSpan(color), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.setText(spannable)
        }


    }
    else if (device.type == "thermostat") {
        // In the view with id tvLockStateDetails the thermostat branch sets nothing, so that view
        // stays empty after the clear above.
        if (view.id != R.id.tvLockStateDetails) {
            val temperatureUnit = TemperatureUnits.getTemperatureUnit()

            when (temperatureUnit) {
                "Fahrenheit" -> {
                    formattedSettingValue = formattedSettingValue + CynefenPassApplication.getInstance()
                        .applicationContext.getString(R.string.smart_home_thermostat_fahrenheit)
                }
                "Celsius" -> {
                    formattedSettingValue = TemperatureUnits.toCelsius(device.temperature).toString() +
                    CynefenPassApplication.getInstance().applicationContext.
                    getString(R.string.smart_home_thermostat_celsius)
                }
            }
            if (device.temperature != null){
                view.text = formattedSettingValue
                view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext,
                    R.color.smart_home_locked_state))
            }
        }
    }
    else if (device.type == "switch") {
        // Switch text depends on both the UI state and the ON/OFF state string, compared
        // case-insensitively. While processing, the label names the change away from the current
        // state: ON shows turning off and OFF shows turning on. A null or unrecognised state
        // string sets no text in either branch.
        when(device.smartHomeDeviceState) {
            SmartHomeDeviceState.PROCESSING -> {
                if (device.state?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                    view.setText(R.string.smart_home_switch_turning_off)
                    view.setTextColor(
                        ContextCompat.getColor(
                            CynefenPassApplication.getInstance().applicationContext,
                            R.color.smart_home_unlocked_state
                        )
                    )
                }
                else
                if (device.state?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                    view.setText(R.string.smart_home_switch_turning_on)
                    view.setTextColor(
                        ContextCompat.getColor(
                            CynefenPassApplication.getInstance().applicationContext,
                            R.color.smart_home_locked_state
                        )
                    )
                }
            }
            else -> {
                // Outside processing the label names the current state, with the unlocked colour
                // for ON and the locked colour for OFF.
                if (device.state?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name) {
                    view.setText(R.string.smart_home_switch_on)
                    view.setTextColor(
                        ContextCompat.getColor(
                            CynefenPassApplication.getInstance().applicationContext,
                            R.color.smart_home_unlocked_state
                        )
                    )
                }
                else
                if (device.state?.uppercase() == CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name) {
                    view.setText(R.string.smart_home_switch_off)
                    view.setTextColor(
                        ContextCompat.getColor(
                            CynefenPassApplication.getInstance().applicationContext,
                            R.color.smart_home_locked_state
                        )
                    )
                }
            }
        }
    }
    else if (device.type == "dimmer") {
        // Dimmer text follows isDimmerOff, the same rule setDimmerIcon uses, so a level string
        // such as "45" is on and "0" is off.
        when(device.smartHomeDeviceState) {
            SmartHomeDeviceState.PROCESSING -> {
                // The same off rule as the icon applies here, so a non-zero level is reported as
                // turning off. A null state counts as off.
                if (!isDimmerOff(device.state)) {
                    view.setText(R.string.smart_home_switch_turning_off)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_unlocked_state))
                }
                else {
                    view.setText(R.string.smart_home_switch_turning_on)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_locked_state))
                }
            }
            else -> {
                if (!isDimmerOff(device.state)) {
                    // Outside the details view, the dimmer shows the on label followed by the level and "%",
                    // coloured in two spans. In the details view it shows the plain switch "on"
                    // text instead.
                    if (view.id != R.id.tvLockStateDetails) {
                        val text = CynefenPassApplication.getInstance().applicationContext.getString(R.string.smart_home_dimmer_on)
                        val textToReplace = " · " + device.state

                        // The state cannot be null here, because isDimmerOff treats null as off.
                        // For a level of "45" the text is the on label followed by " · 45%". The
                        // first span colours the label from 0 to its length n, and the second
                        // colours the six characters from n to n + 6 grey.
                        val newSourceString = text + textToReplace + "%"
                        val spannable = SpannableString(newSourceString)
                        val color = ContextCompat.getColor(
                            CynefenPassApplication.getInstance().applicationContext,
                            R.color.smart_home_unlocked_state
                        )
                        spannable.setSpan(
                            ForegroundColorSpan(color),
                            0,
                            text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // Change the color of textToReplace
                        val gray = ContextCompat.getColor(
                            CynefenPassApplication.getInstance().applicationContext,
                            R.color.naturalGreyText
                        )
                        spannable.setSpan(
                            ForegroundColorSpan(gray),
                            text.length,
                            newSourceString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        view.setText(spannable)
                    }
                    else {
                        view.setText(R.string.smart_home_switch_on)
                        view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_unlocked_state))
                    }
                }
                else {
                    view.setText(R.string.smart_home_dimmer_off)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_locked_state))
                }
            }
        }
    }
    else if (device.type == "lock") {
        // Lock text compares the state with "secured" exactly, so any other value, including null,
        // counts as unlocked. While processing, the text describes the move away from the current
        // state: secured shows unlocking, and anything else shows locking.
        when (device.smartHomeDeviceState) {

            SmartHomeDeviceState.PROCESSING -> {
                if (device.state == "secured") {
                    view.setText(R.string.smart_home_unlocking_door)
                }
                else {
                    view.setText(R.string.smart_home_locking_door)
                }
                view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.rippleColor))
            }

            // An error names the action that failed, judged from the state before it: unable to
            // unlock when secured, unable to lock otherwise.
            SmartHomeDeviceState.UNLOCK_ERROR -> {
                if (device.state == "secured") {
                    view.setText(R.string.smart_home_unable_unlock_door)
                }
                else {
                    view.setText(R.string.smart_home_unable_lock_door)
                }
                view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_fail_unlock_door))
            }
            else -> {
                if (device.state == "secured") {
                    view.setText(R.string.smart_home_locked_door)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_locked_state))
                }
                else {
                    view.setText(R.string.access_point_unlocked)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_border_success))
                }
            }
        }
    }
    else if (device.type == "garage_door") {
        // Garage door processing compares the uppercased state with the SDK status names. The
        // error and default branches compare the raw state with "secured" exactly.
        when (device.smartHomeDeviceState) {
            SmartHomeDeviceState.PROCESSING -> {
                // While processing, SECURED reads as opening and UNSECURED as closing; any other
                // value sets no text.
                if (device.state?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name) {
                    view.setText(R.string.smart_home_opening_garage_door)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_unlocked_state))
                }
                else
                if (device.state?.uppercase() == CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name) {
                    view.setText(R.string.smart_home_closing_garage_door)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_locked_state))
                }
            }

            SmartHomeDeviceState.UNLOCK_ERROR -> {
                // The error branch reuses the lock door failure strings and the same failure
                // colour.
                if (device.state == "secured") {
                    view.setText(R.string.smart_home_unable_unlock_door)
                }
                else {
                    view.setText(R.string.smart_home_unable_lock_door)
                }
                view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_fail_unlock_door))
            }
            else -> {
                // Outside processing and error, "secured" shows the closed text in the locked
                // colour, and anything else shows the open text in the success colour.
                if (device.state == "secured") {
                    view.setText(R.string.smart_home_garage_door_closed)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_locked_state))
                }
                else {
                    view.setText(R.string.smart_home_garage_door_open)
                    view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_border_success))
                }
            }
        }
    }
    else if (device.type == "window_door_sensor") {
        // Window and door sensors reuse the garage door closed and open strings and colours, with
        // only "secured" counting as closed; the UI state is not consulted.
        if (device.state == "secured") {
            view.setText(R.string.smart_home_garage_door_closed)
            view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_locked_state))
        }
        else {
            view.setText(R.string.smart_home_garage_door_open)
            view.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.smart_home_border_success))
        }
    }
}
