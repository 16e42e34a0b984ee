/*
 * Receives broadcasts and does nothing with them: onReceive ignores the context and intent and
 * returns Unit.
 */
package com.cynefen.sdk.onair.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WifiScanResultsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = Unit
}
