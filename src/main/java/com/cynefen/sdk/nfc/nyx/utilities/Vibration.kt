/*
 * Vibrates the device once, for a fixed 400 milliseconds, through the system vibrator service.
 */
package com.cynefen.sdk.nfc.nyx.utilities

import android.content.Context
import android.os.Vibrator

object Vibration {
    fun go(context: Context) {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrate for 400 milliseconds
        v.vibrate(400)
    }
}
