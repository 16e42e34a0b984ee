/*
 * Lets tests find, scroll to and tap views as a user would. The view tree is walked breadth-first
 * from a root, and a text match counts only when exactly one match is shown with a size. Scrolling
 * and tapping both end by idling the main looper, so posted layout, scroll and click work has run
 * before the test checks the outcome.
 */
package testsupport

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import org.robolectric.Shadows.shadowOf

/** [root] and the views under it, level by level. */
fun viewsUnder(root: View): Sequence<View> =
    generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten()

/** The view under [root] that shows [text] on screen (laid out, with a size), as a user finds it to tap. */
fun shown(root: View, text: String): TextView {
    val views = viewsUnder(root).filterIsInstance<TextView>().filter { it.text.toString() == text }.toList()
    // singleOrNull gives null for none or for several visible matches, and the error then lists
    // every match's size.
    return views.singleOrNull { it.isShown && it.width > 0 && it.height > 0 }
        ?: error("nothing on screen shows \"$text\" (${views.map { "${it.width}x${it.height} px" }})")
}

/** [view] scrolled to as a user scrolls to it (its scrolling parents bring it on screen), where it must then lie within its window, with a size. */
fun reached(view: View): View {
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    // y is the top edge in window coordinates: a 120 px view at y=1800 fits a 1920 px window, but
    // at y=1801 the check fails.
    val y = IntArray(2).also(view::getLocationInWindow)[1]
    check(view.isShown && view.width > 0 && view.height > 0 && y >= 0 && y + view.height <= view.rootView.height) {
        "${view.javaClass.simpleName} ${(view as? TextView)?.text ?: ""} is not on screen: ${view.width}x${view.height} px at y=$y of a ${view.rootView.height} px window"
    }
    return view
}

/** A finger's tap at [at] in [activity]'s window (down, then up there), and what it sets off on the main thread. */
fun fingerTap(activity: Activity, at: Offset) {
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        MotionEvent.obtain(time, time, action, at.x, at.y, 0).apply { activity.window.decorView.dispatchTouchEvent(this) }.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}
