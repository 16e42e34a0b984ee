/*
 * Suspends while one value loads; the Result carries the string or the failure.
 */
package datasource

import app.result.Result

/**
 * Remote Config values by key (implemented by app.datasources.RemoteConfigDataSource).
 */
interface AlertDataSource {
    suspend fun getRemoteValue(key: String): Result<String>
}
