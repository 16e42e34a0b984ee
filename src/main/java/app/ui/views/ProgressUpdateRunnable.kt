/*
 * A Runnable, so the refresh can be posted to run later.
 */
package app.ui.views

import com.cynefen.pass.ui.views.CircularRangeSeekBar

/** Re-reports the seek bar's current thumbs after a value they are counted from has changed. */
internal class ProgressUpdateRunnable(
    private val seekBar: CircularRangeSeekBar,
) : Runnable {
    override fun run() {
        // The progress values are read when run executes, not when the runnable is created, so the
        // latest thumbs are passed back in unchanged.
        seekBar.setProgress(seekBar.startProgress, seekBar.endProgress, false, true)
    }
}
