/*
 * Keeps one request delegate per view and decides whether a new request reuses it or replaces it.
 * Attaching the view sets isRestart before restarting the view delegate, so the next
 * updateDelegate call on the main looper gives the new params to the existing delegate. Any other
 * call cancels the running job and creates a fresh delegate.
 */
package image.request

import android.os.Looper
import android.view.View
import kotlinx.coroutines.Job
import wj.k0_2

/** Tracks the current request of a view and restarts or disposes it as the view is attached or detached. */
internal class ViewTargetRequestManager(view: View) : View.OnAttachStateChangeListener {

    var isRestart = false
    var job: Job? = null
    var viewTargetDelegate: ViewTargetRequestDelegate? = null
    var delegate: RequestDelegate? = null

    @Synchronized
    fun updateDelegate(params: k0_2<*>): RequestDelegate {
        val delegate = delegate

        // Reuse needs all three conditions; clearing isRestart means only the first call after an
        // attach reuses the delegate.
        if (delegate != null && Looper.myLooper() == Looper.getMainLooper() && isRestart) {
            this.isRestart = false
            delegate.deferred = params
            return delegate
        }

        // The old job is cancelled before the replacement delegate is stored.
        job?.cancel()
        job = null

        return RequestDelegate(params).also { this.delegate = it }
    }

    override fun onViewAttachedToWindow(view: View) {
        val delegate = viewTargetDelegate ?: return
        isRestart = true
        delegate.restart()
    }

    override fun onViewDetachedFromWindow(view: View) {
        val delegate = viewTargetDelegate ?: return

        delegate.dispose()
    }
}
