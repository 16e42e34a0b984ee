/*
 * Each call to repository builds a new feature-flag repository: a remote data source over a flags
 * client configured with a fixed mobile key and DataLayer.app.
 */
package testsupport

import app.featureflags.CynefenFeatureFlagsConfiguration
import datasourceimpl.FeatureFlagsRemoteDataSourceImpl
import featureflags.FeatureFlagsClient
import repositoryimpl.FeatureFlagsRepositoryImpl

/** The app's feature-flag repository on its client, whose service (the stand-in) the test sets. */
object Flags {
    fun repository() = FeatureFlagsRepositoryImpl(
        FeatureFlagsRemoteDataSourceImpl(FeatureFlagsClient(CynefenFeatureFlagsConfiguration("mobile-key", DataLayer.app))),
    )
}
