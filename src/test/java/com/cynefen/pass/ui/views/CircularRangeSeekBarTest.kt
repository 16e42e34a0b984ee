/*
 * Builds the seek bar inside a started activity, records every RangeValue its listener gets, and
 * idles the main looper after each change so queued reports arrive. The tests cover the offset
 * from startValue, the minimum gap between thumbs, single-thumb mode, and a simulated drag.
 */
package com.cynefen.pass.ui.views

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CircularRangeSeekBarTest {

    private fun seekBar(): Pair<CircularRangeSeekBar, MutableList<CircularRangeSeekBar.RangeValue>> {
        // Changes reach the listener through the view's message queue, so it lives in a window
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = CircularRangeSeekBar(activity)
        activity.setContentView(bar)
        val seen = mutableListOf<CircularRangeSeekBar.RangeValue>()
        // Every report is appended, so seen.last() is the newest value.
        bar.setSeekBarChangeListener { _, value -> seen += value }
        return bar to seen
    }

    @Test
    fun rangeIsReportedInValuesAndMarkedAsTheUsers() {
        val (bar, seen) = seekBar()
        bar.startValue = 50
        shadowOf(Looper.getMainLooper()).idle()
        bar.setRange(65, 75, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CircularRangeSeekBar.RangeValue(65, 75, true), seen.last())
        // Progress is measured from startValue: 65 - 50 = 15 and 75 - 50 = 25.
        assertEquals(15, bar.startProgress)
        assertEquals(25, bar.endProgress)
    }

    @Test
    fun thumbsStayApartAndSingleThumbIsNotFromTheUser() {
        val (bar, seen) = seekBar()
        bar.minThumbDifference = 5
        bar.setRange(70, 72, true)
        shadowOf(Looper.getMainLooper()).idle()
        // With a minimum gap of 5, asking for 70..72 moves the end to 70 + 5 = 75.
        assertEquals(CircularRangeSeekBar.RangeValue(70, 75, true), seen.last())

        bar.setUseOneThumb(true)
        CircularRangeSeekBar.setThumbValue(bar, 68)
        shadowOf(Looper.getMainLooper()).idle()
        // In single-thumb mode both ends share the one value, and the user flag is false.
        assertEquals(CircularRangeSeekBar.RangeValue(68, 68, false), seen.last())
    }

    @Test
    fun draggingAThumbReportsTheStepItReached() {
        val (bar, seen) = seekBar()
        // Expected values are taken from the bar's default state, with no startValue or gap set
        // beforehand.
        CircularRangeSeekBar.updateThumb(bar, false, 0f, 30.4f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CircularRangeSeekBar.RangeValue(40, 70, true), seen.last())
    }
}
