/*
 * Builds three guest-related objects, each from one injected dependency: the access filter over
 * CheckIsAccessAGuestUseCase, FeatureFlagChecker over SessionRepository, and
 * SessionPersistenceReader over SessionPersistenceService. The FilterAndSortUserAccessesUseCase
 * made here is reused by GuestValidationModule inside SmartHomeAccessUseCases.
 */
package app.modules

import app.repository.SessionRepository
import app.smarthome.access.CheckIsAccessAGuestUseCase
import app.smarthome.access.FilterAndSortUserAccessesUseCase
import app.twofactor.SessionPersistenceReader
import app.unlock.FeatureFlagChecker
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.SessionPersistenceService

@InstallIn(SingletonComponent::class)
@Module
object GuestModule {
    @Provides
    fun provideCheckGuestUseCase(
        checkIsAccessAGuestUseCase: CheckIsAccessAGuestUseCase
    ): FilterAndSortUserAccessesUseCase {
        return FilterAndSortUserAccessesUseCase(checkIsAccessAGuestUseCase)
    }
    /**
     * GuestValidationModule also has a method named provideFeatureFlagsUseCase. The two do not
     * clash because Dagger keys bindings by return type, and these return different types.
     */
    @Provides
    fun provideFeatureFlagsUseCase(
        featureFlagsRepository: SessionRepository
    ): FeatureFlagChecker {
        return FeatureFlagChecker(featureFlagsRepository)
    }

    @Provides
    fun provideGuestSessionUseCase(
        sessionPersistenceService: SessionPersistenceService
    ): SessionPersistenceReader {
        return SessionPersistenceReader(sessionPersistenceService)
    }
}
