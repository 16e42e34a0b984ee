/*
 * Groups unrelated helpers in one object that also serves as a Clock, ResultCallback and
 * Lifecycle. Besides shared constants, a bitmap wrapper and a state-flow factory, it holds the
 * undelivered-element chain: callUndeliveredHandler runs invokeHandlerSafely with no prior
 * exception and passes any failure to the coroutine context's exception handling rather than
 * throwing.
 */
package app.pass.util

import android.graphics.Bitmap
import kotlin.coroutines.CoroutineContext
import colorspace.ColorSpaces
import coroutinecore.ExceptionHandling
import elements.Element
import failures.UndeliveredElementException
import flowinternal.FlowSymbols
import flows.StateFlowImpl
import graphics.BitmapConfigs
import graphics.BitmapFactoryCompat
import graphics.BitmapImage
import lifecycle.Lifecycle
import lifecycle.LifecycleListener
import pointer.PointerIconType
import results.ResultCallback
import symbols.Symbol
import time.Clock

/** Library helpers (coroutines, bitmaps, lifecycle) that R8 merged into PassBridge. */
object PassBridgeLibrary : Clock, ResultCallback, Lifecycle {
    /**
     * One shared empty array, so callers needing no elements need not allocate one.
     */
    @JvmField
    val EMPTY_ITEMS: Array<Element> = emptyArray()

    @JvmField
    val DEFAULT_CODE: PointerIconType = PointerIconType(1000)

    @JvmField
    val NONE: Symbol

    @JvmField
    val PENDING: Symbol

    init {
        PointerIconType(1007)
        PointerIconType(1008)
        PointerIconType(1002)
        // Both symbols are vals without initializers, so this block gives them their only value
        // when the object first loads.
        NONE = Symbol("NONE", 1)
        PENDING = Symbol("PENDING", 1)
    }

    @JvmStatic
    fun createBitmapHolder(
        width: Int,
        height: Int,
        format: Int
    ): BitmapImage {
        val colorSpace = ColorSpaces.srgb
        BitmapConfigs.toBitmapConfig(format)
        // The bitmap gets the requested width, height and format with the sRGB color space read
        // above, and comes back wrapped.
        val bitmap: Bitmap = BitmapFactoryCompat.createBitmap(width, height, format, true, colorSpace)
        return BitmapImage(bitmap)
    }

    /**
     * The flow holds non-null values, so a null argument is stored as the FlowSymbols.NULL marker
     * instead.
     */
    @JvmStatic
    fun wrapNullable(value: Any?): StateFlowImpl<Any> = StateFlowImpl<Any>(value ?: FlowSymbols.NULL)

    @JvmStatic
    fun callUndeliveredHandler(
        handler: (Any?) -> Unit,
        element: Any?,
        context: CoroutineContext
    ) {
        // Handler failures are routed to the context's exception handler instead of being thrown
        // to the caller.
        val exception = invokeHandlerSafely(handler, element, null)
        if (exception != null) {
            ExceptionHandling.handleCoroutineException(context, exception)
        }
    }

    @JvmStatic
    fun invokeHandlerSafely(
        handler: (Any?) -> Unit,
        element: Any?,
        prior: UndeliveredElementException?
    ): UndeliveredElementException? {
        try {
            handler(element)
        } catch (ex: Throwable) {
            // The first failure, or the same throwable again, starts a fresh exception; later
            // distinct failures are attached as suppressed to the prior one.
            if (prior == null || prior.cause === ex) {
                return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
            }
            ExceptionUtils.addSuppressed(prior, ex)
        }
        // When the handler succeeds, the prior exception comes back unchanged, so repeated calls
        // keep collecting on the first one: a failure followed by a different failure yields one
        // exception carrying one suppressed.
        return prior
    }

    override fun onPermissionResult(any: Any?) {
        println("Permission result: " + (any as Map<*, *>?))
    }

    override fun onStop(provider: LifecycleListener) {}

    override fun onStart(provider: LifecycleListener) {
        provider.onStart()
    }

    /**
     * Wall-clock time, so it can jump when the system clock changes.
     */
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
