package featureflags

import app.featureflags.FeatureFlagsConfiguration
import app.featureflags.Logger2
import com.launchdarkly.sdk.ContextBuilder
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.android.FeatureFlagChangeListener
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.b1_2
import com.launchdarkly.sdk.android.r0_2
import com.launchdarkly.sdk.android.r_2
import com.launchdarkly.sdk.android.s_2
import com.launchdarkly.sdk.android.t_2
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.DurationUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FeatureFlagsClient(configuration: FeatureFlagsConfiguration) :
    FeatureFlagsService {

    private val logger = Logger2
    private val client: LDClient

    init {
        val startWaitSeconds = r0_2()
        // True when background updates are disabled in the configuration.
        val backgroundPollingIntervalMillis = !configuration.enableBackgroundUpdates
        val connectionTimeout = s_2()

        // Millisecond value is clamped into Int range before narrowing; zero or negative results
        // fall back to 10000 ms. A 2.5 s timeout becomes 2500.
        connectionTimeout.a = configuration.connectionTimeout.toLong(DurationUnit.MILLISECONDS).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt().takeIf { it > 0 } ?: 10000
        val backgroundFlagPoolingInterval = t_2()
        // Clamped into Int range, then raised to at least 900000 ms (15 minutes); a 60 s setting
        // still yields 900000.
        backgroundFlagPoolingInterval.a = configuration.backgroundFlagPoolingInterval.toLong(DurationUnit.MILLISECONDS).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt().coerceAtLeast(900000)

        // Anonymous configurations start the client offline, and the same flag marks the initial
        // context anonymous.
        val offline = configuration.isAnonymous

        // Single environment registered under the "default" key.
        val mobileKeys = hashMapOf("default" to configuration.mobileKey)
        val autoEnvAttributes = jg.a_2(b1_2.a, b1_2.b, b1_2.c)

        val options = LDConfig(
            mobileKeys,
            autoEnvAttributes,
            backgroundFlagPoolingInterval,
            r_2(),
            connectionTimeout,
            backgroundPollingIntervalMillis,
            true,
            offline,
            false,
            startWaitSeconds
        )
        val initialContext = ContextBuilder(ContextKind.b, configuration.contextKey).apply {
            this.e = configuration.isAnonymous
        }.a()

        // LDClient.get() below reads the instance registered by this call, so init must run first.
        LDClient.init(
            configuration.application,
            options,
            initialContext
        )
        client = LDClient.get()
    }

    override fun isFeatureEnabled(key: String): Boolean {
        logger.log("Getting feature flag for key: $key")
        return client.b(key)
    }

    override fun observeFeatureFlag(key: String): Flow<Boolean> = callbackFlow {
        logger.log("Observing feature flag for key: $key")
        // Emits the current value immediately so collectors need not wait for a change event.
        trySend(isFeatureEnabled(key))

        val listener = FeatureFlagListener(this@FeatureFlagsClient, key, this)
        // Add the listener to the client's per-key listener registry
        val dataManager = client.a
        // Concurrent set because listeners for one key may be added and removed from different
        // threads.
        val listeners = Collections.newSetFromMap(ConcurrentHashMap<FeatureFlagChangeListener, Boolean>())
        listeners.add(listener)
        // putIfAbsent keeps the first set stored for a key; later observers join that set instead
        // of replacing it.
        val existingListeners = dataManager.d.putIfAbsent(key, listeners)
        val dataManagerLogger = dataManager.f
        if (existingListeners != null) {
            existingListeners.add(listener)
            dataManagerLogger.b(existingListeners.size, "Added listener. Total count: [{}]")
        } else {
            dataManagerLogger.a("Added listener. Total count: 1")
        }
        // Removes only this flow's listener, leaving other observers of the same key registered.
        awaitClose {
            // Remove the listener from the registry once the flow is closed
            val manager = LDClient.get().a
            val registeredListeners = manager.d[key]
            if (registeredListeners != null && registeredListeners.remove(listener)) {
                manager.f.b(key, "Removing listener for key: [{}]")
            }
        }
    }
}
