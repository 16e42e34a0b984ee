package app.featureflags

import android.app.Application
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

/**
 * Settings for the feature flag client. Only the mobile key and application are required; the
 * defaults enable background updates and debug logging, poll hourly in the background and allow 10
 * seconds to connect.
 */
data class CynefenFeatureFlagsConfiguration(
    /**
     * Client-side mobile key of the feature flag environment.
     */
    val mobileKey: String,
    val application: Application,
    /**
     * Key of the context that the flags are evaluated for.
     */
    val contextKey: String = "bmp-android-user",
    /**
     * Sets whether the SDK should continue to receive updates in the background.
     */
    val enableBackgroundUpdates: Boolean = true,
    /**
     * Timeout when connecting to the feature flag service.
     */
    val connectionTimeout: Duration = 10.seconds,
    /**
     * Interval of the periodic background flag requests.
     */
    val backgroundFlagPoolingInterval: Duration = 1.hours,
    /**
     * If true, the SDK outputs debug-level log messages.
     */
    val isDebugMode: Boolean = true,
    /**
     * Whether the context is reported as anonymous.
     */
    val isAnonymous: Boolean = false,
)
