/*
 * Turns a CircularRangeSeekBar's change callbacks into channel sends. collectRanges runs inside a
 * producer scope, forwards each range and suspends until the scope closes. It then detaches the
 * listener.
 */
package com.cynefen.pass.ui.views

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SeekBarRangeCollector(private val seekBar: CircularRangeSeekBar) {

    suspend fun ProducerScope<CircularRangeSeekBar.RangeValue>.collectRanges() {
        seekBar.setSeekBarChangeListener(object :
            CircularRangeSeekBar.OnRangeChangeListener {
            override fun onRangeChanged(
                bar: CircularRangeSeekBar,
                value: CircularRangeSeekBar.RangeValue
            ) {
                // trySend does not suspend the callback, so a range the channel cannot accept is
                // dropped rather than queued.
                trySend(value)
            }
        })
        awaitClose {
            seekBar.setSeekBarChangeListener(null)
        }
    }

}
