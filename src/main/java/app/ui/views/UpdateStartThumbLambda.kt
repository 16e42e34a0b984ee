/*
 * Function object forwarding angle and progress to CircularRangeSeekBar.updateThumb with flag
 * true, where UpdateEndThumbLambda passes false.
 */
package app.ui.views

import com.cynefen.pass.ui.views.CircularRangeSeekBar

internal class UpdateStartThumbLambda(
    private val seekBar: CircularRangeSeekBar,
) : (Float, Float) -> Unit {

    override fun invoke(angle: Float, progress: Float) {
        CircularRangeSeekBar.updateThumb(seekBar, true, angle, progress)
    }
}
