/*
 * Delegated Double property that, on a real change, calls setProgress again with the seek bar's
 * current start and end progress.
 */
package app.ui.views

import com.cynefen.pass.ui.views.CircularRangeSeekBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StartAngleProperty(
    initialValue: Double,
    private val seekBar: CircularRangeSeekBar,
) : ObservableProperty<Double>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Double, newValue: Double) {
        // Equal assignments are ignored, so setting the same angle makes no setProgress call.
        if (oldValue != newValue) {
            seekBar.setProgress(
                seekBar.startProgress,
                seekBar.endProgress,
                false,
                true,
            )
        }
    }
}
