/*
 * Provides five bindings for the singleton component: the smart-home pass adder,
 * SmartHomeAccessService, a session check, the minimum-OS alert use case and
 * NfcPersistenceHolder2. SmartHomeAccessService feeds GuestValidationModule's
 * SmartHomeAccessUseCases. NfcPersistenceHolder2 goes into NfcModule's NfcUseCases. Most providers
 * pass one injected service to a constructor; the pass adder combines four.
 */
package app.modules

import app.nfc.NfcPersistenceHolder2
import app.repository.AlertConfigRepository
import app.repository.PassSyncRepository
import app.repository.SessionRepository
import app.repository.SmartHomeUserRepository
import app.smarthome.AddSmartHomePassUseCase
import app.smarthome.SmartHomeEncryptedPrefsHolder
import app.smarthome.access.SmartHomeAccessService
import app.twofactor.SessionPersistenceChecker
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService
import minos.usecases.ShouldShowMinimumOSAlertUseCase
import usecase.firebase.SwitchFirebaseRegionUseCase

@InstallIn(SingletonComponent::class)
@Module
object SwitchModule {
    @Provides
    fun provideSwitchRegionUseCase(
        passManagementRepository: PassSyncRepository,
        switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
        cynefenFirebaseService: CynefenFirebaseService,
        smartHomeEncryptedPrefsHolder: SmartHomeEncryptedPrefsHolder
    ): AddSmartHomePassUseCase {
        // The SmartHomeEncryptedPrefsHolder parameter is passed into the constructor slot named
        // preferences.
        return AddSmartHomePassUseCase(
            passManagementRepository = passManagementRepository,
            switchFirebaseRegionUseCase = switchFirebaseRegionUseCase,
            cynefenFirebaseService = cynefenFirebaseService,
            preferences = smartHomeEncryptedPrefsHolder
        )
    }
    @Provides
    fun provideSmartHomeAccessUseCase(
        cynefenSmartHomeAccessRepository: SmartHomeUserRepository
    ): SmartHomeAccessService {
        return SmartHomeAccessService(cynefenSmartHomeAccessRepository)
    }
    @Provides
    fun provideSessionUseCase(
        sessionPersistenceService: SessionPersistenceService
    ): SessionPersistenceChecker {
        return SessionPersistenceChecker(sessionPersistenceService)
    }
    @Provides
    internal fun provideMinimumOsVersionUseCase(
        minimumOSVersionRepository: AlertConfigRepository,
        featureFlagsRepository: SessionRepository
    ): ShouldShowMinimumOSAlertUseCase {
        // Both repositories are passed by name. SessionRepository is the same type that backs the
        // feature-flag objects in GuestModule and GuestValidationModule.
        return ShouldShowMinimumOSAlertUseCase(
            minimumOSVersionRepository = minimumOSVersionRepository,
            featureFlagsRepository = featureFlagsRepository
        )
    }
    @Provides
    fun providePersistenceUseCase(
        persistenceService: SessionPersistenceService
    ): NfcPersistenceHolder2 {
        // Built over session persistence, the same source as the session check above.
        return NfcPersistenceHolder2(persistenceService)
    }

}
