/*
 * Binds RemoteConfigDataSource by wrapping the injected CynefenFirebaseService; since the provider
 * is unscoped, each injection point receives a newly built wrapper.
 */
package app.modules

import app.datasources.RemoteConfigDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.CynefenFirebaseService

@InstallIn(SingletonComponent::class)
@Module
object CynefenServiceModule {

    /**
     * Callers that ask for RemoteConfigDataSource get one backed by CynefenFirebaseService.
     */
    @Provides
    fun provideCynefenService(
        cynefenFirebaseService: CynefenFirebaseService
    ): RemoteConfigDataSource {
        return RemoteConfigDataSource(cynefenFirebaseService)
    }
}
