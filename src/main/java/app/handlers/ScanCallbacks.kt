/*
 * A single process-wide slot, held in an object, that any caller can set, call or clear; JvmField
 * exposes it to Java as a plain static field.
 */
package app.handlers

/**
 * Holds the way to stop the access-point scan that is running, if any: whoever starts a scan sets
 * [closeCurrentAccessPointScan] and the pass-activated dialog calls it to stop the scan.
 */
object ScanCallbacks {
    @JvmField
    var closeCurrentAccessPointScan: (() -> Unit)? = null
}
