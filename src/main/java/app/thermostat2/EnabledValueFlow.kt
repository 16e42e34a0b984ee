package app.thermostat2

import com.cynefen.pass.ui.views.CircularRangeSeekBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the values whose enabled flag is set.
class EnabledValueFlow(val source: Flow<CircularRangeSeekBar.RangeValue>) : Flow<CircularRangeSeekBar.RangeValue> {
    /**
     * Values whose enabled flag is false are dropped, so collectors see only enabled ranges, in
     * source order.
     */
    override suspend fun collect(collector: FlowCollector<CircularRangeSeekBar.RangeValue>) {
        source.collect {
            if (it.enabled) {
                collector.emit(it)
            }
        }
    }

}
