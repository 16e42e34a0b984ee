/*
 * Offers a flag both as a one-off read and as a Flow of its values.
 */
package datasource

import kotlinx.coroutines.flow.Flow

/**
 * Feature flags as the flag service reports them.
 */
interface FeatureFlagsRemoteDataSource {
    fun isFeatureEnabled(key: String): Boolean

    fun observeFeatureFlag(key: String): Flow<Boolean>
}
