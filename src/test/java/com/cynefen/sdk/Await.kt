/*
 * Turns asynchronous SDK listener callbacks into blocking results for tests. An Await holds one
 * outcome behind a one-shot latch. listen builds a dynamic proxy for any listener interface:
 * methods named onFail… or onError… go to Await.fail, and every other method goes to
 * Await.succeed. Tests call ok() or failed(), which wait for the callback and then assert which
 * kind of outcome arrived.
 */
package com.cynefen.sdk

import com.cynefen.sdk.model.CynefenError
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** Waits for one SDK callback (they arrive on OkHttp's threads or the main looper). */
open class Await<T> {
    /**
     * Released by the first succeed or fail; later calls still overwrite value or error, but the
     * count is already zero.
     */
    private val latch = CountDownLatch(1)
    /**
     * Volatile, so values written on a callback thread are visible to the test thread that reads
     * them.
     */
    @Volatile var value: T? = null
    @Volatile var error: CynefenError? = null
    @Volatile var done = false

    fun succeed(v: T?) { value = v; done = true; latch.countDown() }
    fun fail(e: CynefenError) { error = e; done = true; latch.countDown() }

    fun await(): Await<T> {
        val end = System.currentTimeMillis() + 20_000
        // Waits in 20 ms slices and idles the main looper between them, because callbacks posted
        // to the main looper only run when the test thread lets them. After 20 seconds it fails
        // the test.
        while (!latch.await(20, TimeUnit.MILLISECONDS)) {
            ShadowLooper.idleMainLooper()
            if (System.currentTimeMillis() > end) fail("no callback within 20 s")
        }
        return this
    }

    fun ok(): T {
        await()
        // The failure message carries the SDK error's message and code, so a wrong outcome shows
        // why.
        assertTrue("expected success, got " + error?.message + " (" + error?.code + ")", error == null)
        return value as T
    }

    fun failed(): CynefenError {
        await()
        // Throws when the callback succeeded, naming the value it got instead.
        return error ?: throw AssertionError("expected a failure, got $value")
    }
}

/**
 * Makes any SDK listener interface (onSuccess/onFailed style) that reports into an Await:
 * onFailed(CynefenError) or onFailed(message, code) fails it, any other call with one argument
 * (or none) succeeds it.
 */
inline fun <reified L> listen(a: Await<*>): L = java.lang.reflect.Proxy.newProxyInstance(
    L::class.java.classLoader, arrayOf(L::class.java)
) { proxy, method, args ->
    @Suppress("UNCHECKED_CAST") val aw = a as Await<Any?>
    // The Object methods are answered by the proxy itself (a fixed name, identity hash, identity
    // equality), so logging or comparing a listener does not count as a callback. Whatever a
    // branch yields is returned only for non-void methods; void methods get null.
    when {
        method.name == "toString" -> "listener"
        method.name == "hashCode" -> System.identityHashCode(proxy)
        method.name == "equals" -> proxy === args?.get(0)
        // A CynefenError first argument is used as it is; otherwise one is built from (message,
        // code), with the code 0 when missing. For example, onFailed("timeout", 408) becomes
        // CynefenError("timeout", 408).
        method.name.startsWith("onFail") || method.name.startsWith("onError") -> aw.fail(
            (args?.get(0) as? CynefenError) ?: CynefenError(args?.getOrNull(0) as String?, (args?.getOrNull(1) as? Int) ?: 0)
        )
        else -> aw.succeed(args?.getOrNull(0))
    }.let { r -> if (method.returnType == Void.TYPE) null else r }
} as L
