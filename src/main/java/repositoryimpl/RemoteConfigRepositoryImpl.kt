/*
 * getSessionToken uses the key as a Remote Config key and returns the data source's Result
 * unchanged, success or failure.
 */
package repositoryimpl

import app.repository.SessionTokenRepository
import app.result.Result
import datasource.AlertDataSource

/**
 * Remote Config values by key, freshly fetched and activated.
 */
class RemoteConfigRepositoryImpl(private val dataSource: AlertDataSource) : SessionTokenRepository {
    override suspend fun getSessionToken(key: String): Result<String> = dataSource.getRemoteValue(key)
}
