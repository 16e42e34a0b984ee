/*
 * Runnable that invalidates the seek bar, then reports its range to any listener.
 */
package app.ui.views

import com.cynefen.pass.ui.views.CircularRangeSeekBar

internal class SeekBarUpdateRunnable(
    private val seekBar: CircularRangeSeekBar,
    private val startOffset: Int,
    private val endOffset: Int,
    private val fromUser: Boolean,
) : Runnable {
    override fun run() {
        seekBar.invalidate()
        // Offsets are relative to minValue: minValue 10 with offsets 5 and 20 reports 15 to 30.
        seekBar.listener?.onRangeChanged(
            seekBar,
            CircularRangeSeekBar.RangeValue(
                seekBar.minValue + startOffset,
                seekBar.minValue + endOffset,
                fromUser,
            ),
        )
    }
}
