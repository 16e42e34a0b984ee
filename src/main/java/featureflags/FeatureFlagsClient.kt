/*
 * Wraps the LaunchDarkly Android SDK behind CynefenFeatureFlagsService. The constructor turns the
 * configuration into an LDConfig and an initial context, then initializes the shared LDClient.
 * Flags are then read as booleans either once or as a Flow. The Flow emits the current value and
 * then the updates from a registered listener.
 */
package featureflags

import app.featureflags.CynefenFeatureFlagsConfiguration
import app.featureflags.FeatureFlagsLogger
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.AutoEnvAttributes
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import kotlin.time.DurationUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FeatureFlagsClient(configuration: CynefenFeatureFlagsConfiguration) :
    CynefenFeatureFlagsService {

    @JvmField val logger = FeatureFlagsLogger
    @JvmField val ldClient: LDClient

    init {
        // True when background updates are not enabled; it is passed to disableBackgroundUpdating.
        val backgroundPollingIntervalMillis = !configuration.enableBackgroundUpdates

        // Durations are converted to milliseconds and clamped into Int range. A zero or negative
        // timeout becomes 10000, so 0 s gives 10000 while 5 s gives 5000.
        val connectionTimeout = configuration.connectionTimeout.toLong(DurationUnit.MILLISECONDS).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt().takeIf { it > 0 } ?: 10000
        // The poll interval is raised to at least 900000 ms, so a configured 60 s becomes 900000.
        val backgroundFlagPoolingInterval = configuration.backgroundFlagPoolingInterval.toLong(DurationUnit.MILLISECONDS).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt().coerceAtLeast(900000)

        // Anonymous configurations start the client offline.
        val offline = configuration.isAnonymous

        val mobileKeys = hashMapOf("default" to configuration.mobileKey)
        val autoEnvAttributes = AutoEnvAttributes.Enabled

        val options = LDConfig.Builder(autoEnvAttributes)
            .mobileKeys(mobileKeys)
            .backgroundPollIntervalMillis(backgroundFlagPoolingInterval)
            .connectTimeoutMillis(connectionTimeout)
            .disableBackgroundUpdating(backgroundPollingIntervalMillis)
            .offline(offline)
            .build()
        val initialContext = LDContext.builder(ContextKind.DEFAULT, configuration.contextKey).apply {
            anonymous(configuration.isAnonymous)
        }.build()

        LDClient.init(
            configuration.application,
            options,
            initialContext
        )
        // The instance is read back from the SDK's process-wide singleton after init.
        ldClient = LDClient.get()
    }

    override fun isFeatureEnabled(key: String): Boolean {
        logger.log("Getting feature flag for key: $key")
        return ldClient.boolVariation(key, false)
    }

    /**
     * The current value is sent first, so collectors get a value before any change arrives.
     */
    override fun observeFeatureFlag(key: String): Flow<Boolean> = callbackFlow {
        logger.log("Observing feature flag for key: $key")
        trySend(isFeatureEnabled(key))

        val listener = FlagChangeCallback(this@FeatureFlagsClient, key, this)
        // Add the listener to the client's per-key listener registry; observers of the same key
        // share that registry.
        ldClient.registerFeatureFlagListener(key, listener)
        awaitClose {
            // Remove the listener from the registry once the flow is closed
            LDClient.get().unregisterFeatureFlagListener(key, listener)
        }
    }
}
