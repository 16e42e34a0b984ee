package com.cynefen.sdk.nfc.nyx.userdatastore

import android.content.Context
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.loadBytes

/**
 * The long-range read setting stored with the user data (used when Features.longRangeSupport is
 * on); 0 when none is stored.
 */
object ReadRange {
    private const val READ_RANGE_KEY = "com.wavelynxtech.nyx.readrange"

    var range: Int = 0

    fun load(context: Context) {
        range = loadBytes(context, READ_RANGE_KEY)?.let { String(it).toIntOrNull() } ?: 0
    }
}
