/*
 * Passes both calls straight to CynefenFeatureFlagsService with the same key, adding no caching or
 * defaults, so flag behaviour is entirely that service's.
 */
package datasourceimpl

import datasource.FeatureFlagsRemoteDataSource
import featureflags.CynefenFeatureFlagsService

/**
 * Reads the flags from the feature-flag client.
 */
class FeatureFlagsRemoteDataSourceImpl(private val service: CynefenFeatureFlagsService) : FeatureFlagsRemoteDataSource {
    override fun isFeatureEnabled(key: String): Boolean = service.isFeatureEnabled(key)

    override fun observeFeatureFlag(key: String) = service.observeFeatureFlag(key)
}
