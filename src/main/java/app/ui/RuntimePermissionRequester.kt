/*
 * The layout listener is attached only while the LiveData has active observers, through onActive
 * and onInactive; state starts as null, and each assignment is mirrored into the LiveData's value.
 */
package app.ui

import android.app.Activity
import android.view.View
import androidx.lifecycle.LiveData

/**
 * Reports whether the soft keyboard is open, as seen by [KeyboardVisibilityListener] on the
 * activity's content view: the visible window frame is compared with [initialHeight], the height
 * taken before any keyboard opened. Observers get each change of [state].
 */
class RuntimePermissionRequester(activity: Activity, val initialHeight: Int) :
    LiveData<RuntimePermissionRequester.KeyboardState>() {

    enum class KeyboardState { OPEN, CLOSED }

    /**
     * Looked up once at construction, so the activity must already have set its content view.
     */
    val rootView: View = activity.findViewById(android.R.id.content)

    /**
     * Setting it calls setValue, so it must happen on the main thread; equal values are still
     * dispatched to observers.
     */
    var state: KeyboardState? = null
        set(value) {
            field = value
            this.value = value
        }

    private val layoutListener = KeyboardVisibilityListener(this)

    override fun onActive() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onInactive() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
