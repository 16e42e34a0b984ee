/*
 * Delegated nullable Int property that posts a ProgressUpdateRunnable to the seek bar's UI thread
 * queue only when the value actually changes.
 */
package app.ui.views

import com.cynefen.pass.ui.views.CircularRangeSeekBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ProgressChangeProperty(
    initialValue: Int?,
    private val seekBar: CircularRangeSeekBar,
) : ObservableProperty<Int?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        if (oldValue != newValue) {
            seekBar.post(ProgressUpdateRunnable(seekBar))
        }
    }
}
