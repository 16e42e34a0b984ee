/*
 * Measures a view, or suspends until it can. measure first asks SizeCalculator. On null it
 * registers a PreDrawSizeListener that is given the continuation. Equality uses both the view and
 * waitForPreDraw.
 */
package ui.layout

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resolves the size of [view]. When the size isn't available yet, it waits for the view's next pre-draw pass.
 */
class ViewSizeResolver<T : View>(
    private val view: T,
    private val waitForPreDraw: Boolean
) : SizedView<T> {

    override suspend fun measure(): Size =
        SizeCalculator.calculateSize(this) ?: suspendCancellableCoroutine { cont ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = PreDrawSizeListener(this, viewTreeObserver, cont)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // Removes the listener if the caller cancels. Without this, a cancelled measure would
            // leave it attached to the observer.
            cont.invokeOnCancellation(
                PreDrawListenerRemover(this as SizedView<View>, viewTreeObserver, preDrawListener)
            )
        }

    override fun getView(): T = view

    /**
     * The waitForPreDraw flag is the value reported here.
     */
    override fun isPaddingIncluded(): Boolean = waitForPreDraw

    override fun equals(other: Any?): Boolean {
        return this === other || (
                other is ViewSizeResolver<*> &&
                        view == other.view &&
                        waitForPreDraw == other.waitForPreDraw
                )
    }

    override fun hashCode(): Int {
        return 31 * view.hashCode() + waitForPreDraw.hashCode()
    }
}
