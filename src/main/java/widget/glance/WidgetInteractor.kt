/*
 * updateWidgets defaults to enqueueWork, so implementers supply only that method.
 */
package widget.glance

/** Refreshes the home-screen widgets (implemented by widget.glance.WidgetWorkScheduler). */
interface WidgetInteractor {
    fun enqueueWork()

    fun updateWidgets() = enqueueWork()
}
