package app.modules

import app.datasources.RemoteConfigDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.BrivoFirebaseService

/**
 * Singleton component, but the method has no scope annotation, so Hilt builds a new instance on
 * each injection.
 */
@InstallIn(SingletonComponent::class)
@Module
object CynefenServiceModule {

    /**
     * Callers that ask for RemoteConfigDataSource get one backed by BrivoFirebaseService.
     */
    @Provides
    fun provideCynefenService(
        cynefenFirebaseService: BrivoFirebaseService
    ): RemoteConfigDataSource {
        return RemoteConfigDataSource(cynefenFirebaseService)
    }
}
