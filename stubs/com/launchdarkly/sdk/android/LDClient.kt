// Stand-in for LaunchDarkly's Android client (not served here): flags live in memory and a run or test sets them.
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

fun interface FeatureFlagChangeListener {
    fun onFeatureFlagChange(flagKey: String)
}

class LDClient private constructor(val config: LDConfig, val context: LDContext) {
    private val listeners = ConcurrentHashMap<String, MutableSet<FeatureFlagChangeListener>>()

    /** The flag's value, or the fallback when the flag was never set. */
    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = flags[flagKey] ?: defaultValue

    fun registerFeatureFlagListener(flagKey: String, listener: FeatureFlagChangeListener) {
        listeners.getOrPut(flagKey) { CopyOnWriteArraySet() }.add(listener)
    }

    fun unregisterFeatureFlagListener(flagKey: String, listener: FeatureFlagChangeListener) {
        listeners[flagKey]?.remove(listener)
    }

    companion object {
        /** The flag values the feature-flag service holds for this environment. */
        private val flags = ConcurrentHashMap<String, Boolean>()

        @Volatile
        private var instance: LDClient? = null

        /**
         * This returns the client itself, unlike the LaunchDarkly init that takes these three
         * arguments, which returns a Future of the client.
         */
        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext): LDClient =
            LDClient(config, context).also { instance = it }

        @JvmStatic
        fun get(): LDClient = instance ?: throw IllegalStateException("LDClient.get() was called before init()!")

        /** Sets a flag (null removes it) and tells the listeners of that flag. */
        @JvmStatic
        fun setFlag(flagKey: String, value: Boolean?) {
            if (value == null) flags.remove(flagKey) else flags[flagKey] = value
            instance?.listeners?.get(flagKey)?.forEach { it.onFeatureFlagChange(flagKey) }
        }
    }
}
