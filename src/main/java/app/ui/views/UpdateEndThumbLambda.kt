/*
 * Function object forwarding angle and progress to CircularRangeSeekBar.updateThumb for its seek
 * bar with the flag false.
 */
package app.ui.views

import com.cynefen.pass.ui.views.CircularRangeSeekBar

internal class UpdateEndThumbLambda(
    private val seekBar: CircularRangeSeekBar,
) : (Float, Float) -> Unit {

    override fun invoke(angle: Float, progress: Float) {
        CircularRangeSeekBar.updateThumb(seekBar, false, angle, progress)
    }
}
