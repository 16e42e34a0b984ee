/*
 * Provides GetSmartHomePassIdUseCase built over SessionPersistenceService; a same-named method in
 * SwitchModule returns a different type, so Dagger sees no conflict.
 */
package app.modules

import app.smarthome.GetSmartHomePassIdUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.SessionPersistenceService

@InstallIn(SingletonComponent::class)
@Module
object SessionModule {
    @Provides
    fun provideSessionUseCase(
        sessionPersistenceService: SessionPersistenceService
    ): GetSmartHomePassIdUseCase {
        return GetSmartHomePassIdUseCase(sessionPersistenceService)
    }
}
