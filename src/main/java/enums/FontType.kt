/*
 * Pairs each typeface choice with a font resource id, which callers read through fontFile.
 */
package enums

import com.cynefen.pass.R

/**
 * The typefaces the smart-home screens switch between to mark the chosen option (bold) against the
 * others (light); fontFile is the font resource. The font files are free DejaVu Sans faces standing
 * in for the app's own typeface, which is not in the tree.
 */
enum class FontType(val fontFile: Int) {
    IBM_PLEX_SANS_BOLD(R.font.sans_bold),
    IBM_PLEX_SANS_LIGHT(R.font.sans_light),
}
