/*
 * Defines fixed colour constants for the widget settings screens, and AppTheme, which feeds three
 * of them into a Material dark palette. Composables inside AppTheme read primary, background and
 * surface through MaterialTheme.colors.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The widget settings screens' colours, from the app's dark palette (res/values/colors.xml).
val SurfaceColor = Color(0xFF19232F)
val GridBackgroundColor = Color(0xFF202D3B)
val CardColor = Color(0xFF485769)
val DividerColor = Color(0xFF7D8FA3)
val SheetHandleColor = Color(0xFFA5B4C4)
val SiteNameColor = Color(0xFFA5B4C4)
val AddTextColor = Color(0xFF7DA6DB)
val ButtonColor = Color(0xFF7DA6DB)
val DisabledButtonColor = Color(0xFF485769)
val DisabledContentColor = Color(0xFFA5B4C4)
val SearchBackgroundColor = Color(0xFF202D3B)
val SearchHintColor = Color(0xFF7D8FA3)
val SearchIconColor = Color(0xFFA5B4C4)
val SearchTextColor = Color.White

/** The Material theme the widget settings screens draw in: dark, on the app's background colour. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = darkColors(primary = ButtonColor, background = SurfaceColor, surface = SurfaceColor),
        content = content,
    )
}
