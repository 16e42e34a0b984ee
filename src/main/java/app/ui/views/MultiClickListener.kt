package app.ui.views

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * A custom OnClickListener that detects single clicks and multi-clicks (double/triple-click).
 * Uses a delayed detection to determine if a click is single or multi-click.
 */
abstract class MultiClickListener : View.OnClickListener {
    companion object {
        // Maximum time interval to consider a multi-click
        private val MULTI_CLICK_INTERVAL = 500.milliseconds
    }

    // Counter to track consecutive clicks within the multi-click interval
    private var clickCount = 0

    // Timestamp of the last click to measure the interval between clicks
    private var lastClickTime: Duration = 0.milliseconds

    // A CoroutineScope for managing coroutines
    private val scope = CoroutineScope(Dispatchers.Main)

    // Job for managing the delay and resetting tap count
    private var resetJob: Job? = null

    /**
     * Called when a single click is detected after the delay.
     * To be implemented by the subclasses.
     */
    abstract fun onSingleClick()

    /**
     * Called when a double-click is detected.
     * To be implemented by the subclasses.
     */
    abstract fun onDoubleClick()

    /**
     * Called when a triple-click is detected.
     * To be implemented by the subclasses.
     */
    abstract fun onTripleClick()

    /**
     * Handles the click event. Detects single, double, and triple clicks by checking the number
     * of clicks within a certain time interval.
     *
     * @param view The View that was clicked.
     */
    override fun onClick(view: View) {
        // Wall-clock time. The gap is measured from the previous click, not the first, so clicks
        // at 0, 300 and 700 ms count to 3. The callback then fires at 1200 ms, 500 ms after the
        // last click.
        val currentTime = System.currentTimeMillis().milliseconds

        // If the click happens within the MULTI_CLICK_INTERVAL, increase the click count
        if (currentTime - lastClickTime < MULTI_CLICK_INTERVAL) {
            // Each click cancels and restarts the wait below, so only the final count is acted on.
            clickCount++
        } else {
            // If it's been too long, reset the click count and update the last click time
            clickCount = 1
            lastClickTime = System.currentTimeMillis().milliseconds
        }

        // Update the last click time
        lastClickTime = currentTime

        // Cancel the previous delayed job if it's still running to avoid concurrent triggers
        resetJob?.cancel()

        // Launch a coroutine to handle the delay and reset the click count
        resetJob = scope.launch {
            // Wait for the multi-click interval to determine if more clicks happen
            delay(MULTI_CLICK_INTERVAL)

            // Check the number of clicks and execute the corresponding action
            when (clickCount) {
                // A count of 4 or more matches no branch, so clicking past three fires no
                // callback.
                1 -> onSingleClick() // Trigger a single click action
                2 -> onDoubleClick() // Trigger a double-click action
                // The callbacks run on the main dispatcher, the same thread that delivers clicks,
                // so clickCount is read and written on one thread.
                3 -> onTripleClick() // Trigger a triple-click action
            }

            // Always reset the click count after processing the action
            clickCount = 0

            // Update the last click time again to reflect the latest reset
            lastClickTime = System.currentTimeMillis().milliseconds
        }
    }
}
