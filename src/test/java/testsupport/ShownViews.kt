package testsupport

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The view under [root] that shows [text] on screen (laid out, with a size), as a user finds it to tap. */
fun shown(root: View, text: String): TextView {
    val views = generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
        .flatten().filterIsInstance<TextView>().filter { it.text.toString() == text }.toList()
    return views.singleOrNull { it.isShown && it.width > 0 && it.height > 0 }
        ?: error("nothing on screen shows \"$text\" (${views.map { "${it.width}x${it.height} px" }})")
}
