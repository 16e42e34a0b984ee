package app.theme

import androidx.compose.ui.graphics.Color

/** The hint text on an empty door widget (the app's grey text colour, naturalGreyText). */
val WidgetHintTextColor = Color(0xFFA5B4C4)
