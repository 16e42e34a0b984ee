// Stand-in for LaunchDarkly's client configuration (not served here): holds the settings the app gives.
package com.launchdarkly.sdk.android

enum class AutoEnvAttributes { Enabled, Disabled }

class LDConfig private constructor(
    val mobileKeys: Map<String, String>,
    val autoEnvAttributes: AutoEnvAttributes,
    val connectTimeoutMillis: Int,
    val backgroundPollIntervalMillis: Int,
    val backgroundUpdatingDisabled: Boolean,
    val offline: Boolean,
) {
    class Builder(private val autoEnvAttributes: AutoEnvAttributes) {
        private var mobileKeys: Map<String, String> = emptyMap()
        private var connectTimeoutMillis = 10000
        private var backgroundPollIntervalMillis = 3600000
        private var disableBackgroundUpdating = false
        private var offline = false

        /** Environments by name; "default" is the primary one. */
        fun mobileKeys(keys: Map<String, String>) = apply { mobileKeys = keys }

        fun connectTimeoutMillis(millis: Int) = apply { connectTimeoutMillis = millis }

        /**
         * This stub keeps any value, where the LaunchDarkly SDK raises a background poll interval
         * below its 15-minute minimum to that minimum.
         */
        fun backgroundPollIntervalMillis(millis: Int) = apply { backgroundPollIntervalMillis = millis }

        fun disableBackgroundUpdating(disable: Boolean) = apply { disableBackgroundUpdating = disable }

        fun offline(offline: Boolean) = apply { this.offline = offline }

        fun build() = LDConfig(mobileKeys, autoEnvAttributes, connectTimeoutMillis, backgroundPollIntervalMillis, disableBackgroundUpdating, offline)
    }
}
