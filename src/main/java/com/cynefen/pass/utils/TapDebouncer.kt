package com.cynefen.pass.utils

/** A view that takes taps through DispatchingTouchListener: the time of its last tap, whether a tap counts, and the tap itself. */
interface TapDebouncer {
    var lastTapMillis: Long
    var canTap: Boolean
    fun handleTap()
}
