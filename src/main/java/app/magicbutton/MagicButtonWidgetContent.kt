/*
 * Builds the widget's Glance layout from three inputs worked out elsewhere: whether any Bluetooth
 * door exists, the stored unlock state and the unlocked door's name. Door availability is decided
 * first and overrides the state, so a disabled widget looks the same whatever the worker last
 * stored. Only the enabled layout gets a click action, and each unlock state maps to exactly one
 * content block.
 */
package app.magicbutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.cynefen.pass.R
import com.cynefen.pass.widgetcompose.magicbutton.MagicButtonUnlockAction

/**
 * The magic-button widget's body: without a Bluetooth door it is disabled and says so; otherwise a
 * tap runs MagicButtonUnlockAction, and the unlock worker's state picks what is shown (progress
 * while it runs, the unlocked door's name, the failure message).
 */
@Composable
fun MagicButtonWidget(hasBluetoothDoors: Boolean, unlockState: UnlockState, accessPointUnlocked: String) {
    val context = LocalContext.current
    // The background drawable follows the same door flag as the click action below.
    val background = if (hasBluetoothDoors) R.drawable.magic_btn_initial_background else R.drawable.magic_btn_disabled_background
    val modifier = GlanceModifier.fillMaxSize().background(ImageProvider(background))
    // The click action is attached only when doors exist; without doors, taps on the widget do
    // nothing.
    Column(
        modifier = if (hasBluetoothDoors) modifier.clickable(actionRunCallback<MagicButtonUnlockAction>()) else modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!hasBluetoothDoors) {
            Image(ImageProvider(R.drawable.ic_magic_big_inner_icon_disabled), contentDescription = null, modifier = GlanceModifier.size(48.dp))
            MagicButtonWidgetLambdas.notAvailableLambda(this)
            // Returning from the Column lambda stops before the state branch, so with no doors
            // both unlockState and accessPointUnlocked are ignored.
            return@Column
        }
        when (unlockState) {
            UnlockState.PROCESSING -> MagicButtonWidgetLambdas.progressIndicatorLambda()
            UnlockState.FAILED -> MagicButtonWidgetLambdas.failUnlockLambda(this)
            // The door name follows the success text after a space; with an empty name, trim drops
            // the trailing space, so only the success text shows.
            UnlockState.SUCCESS -> Text(
                text = "${context.getString(R.string.magic_button_text_success)} $accessPointUnlocked".trim(),
                modifier = GlanceModifier.padding(10.dp),
                style = TextStyle(color = ColorProvider(R.color.color_42D895), fontSize = 13.sp, fontWeight = FontWeight.Medium),
            )
            // The idle state shows the enabled icon at the same 48 dp size as the disabled one,
            // with the prompt text below it.
            UnlockState.DEFAULT -> {
                Image(ImageProvider(R.drawable.ic_magic_big_inner_icon), contentDescription = null, modifier = GlanceModifier.size(48.dp))
                Text(
                    text = context.getString(R.string.magic_button_text_default),
                    modifier = GlanceModifier.padding(top = 6.dp),
                    style = TextStyle(color = ColorProvider(R.color.color_7DA6DB), fontSize = 14.sp, fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}
