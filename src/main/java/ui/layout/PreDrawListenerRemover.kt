package ui.layout

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs when the pre-draw wait is cancelled; the cause is ignored and the listener is always
 * removed.
 */
internal class PreDrawListenerRemover(
    private val view: SizedView<View>,
    private val observer: ViewTreeObserver,
    private val listener: PreDrawSizeListener
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        // A dead observer can't be used anymore, so fall back to the view's current one.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            view.getView().viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
}
