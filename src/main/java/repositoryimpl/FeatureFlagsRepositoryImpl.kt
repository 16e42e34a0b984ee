/*
 * Both methods pass the flag name unchanged to the remote data source: validateSession returns its
 * Flow for the caller to collect, and isValid returns its current answer.
 */
package repositoryimpl

import app.repository.SessionRepository
import datasource.FeatureFlagsRemoteDataSource
import kotlinx.coroutines.flow.Flow

/**
 * The feature-flag repository: validateSession observes a flag, isValid reads it once.
 */
class FeatureFlagsRepositoryImpl(private val dataSource: FeatureFlagsRemoteDataSource) : SessionRepository {
    override suspend fun validateSession(flag: String): Flow<Boolean> = dataSource.observeFeatureFlag(flag)

    override fun isValid(flag: String): Boolean = dataSource.isFeatureEnabled(flag)
}
