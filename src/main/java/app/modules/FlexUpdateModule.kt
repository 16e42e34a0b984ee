/*
 * Provides four bindings built by constructor calls: an update validator over AppUpdateStore,
 * OsVersionAlertStore over PreferencesStore, the NFC enrollment prompt, and PelraVoUseCase over
 * FirebaseRepository. RemoteConfigValidator is read by AccessModule's update-flow bundle.
 * NfcEnrollmentPromptUseCase depends on ShouldShowAddToWalletUseCase from PhoneValidationModule
 * and is itself used by NfcModule's NfcUseCases.
 */
package app.modules

import app.update.RemoteConfigValidator
import app.datasources.OsVersionAlertStore
import app.nfc.NfcEnrollmentPromptUseCase
import app.nfc.ShouldShowAddToWalletUseCase
import app.onair.firebase.PelraVoUseCase
import app.repository.AppUpdateStore
import app.repository.FirebaseRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.PreferencesStore
import firebase.SessionPersistenceService

@InstallIn(SingletonComponent::class)
@Module
object FlexUpdateModule {
    @Provides
    fun provideFlexUpdateUseCase(
        appUpdateRepository: AppUpdateStore
    ): RemoteConfigValidator {
        return RemoteConfigValidator(
            appUpdateRepository = appUpdateRepository
        )
    }

    /**
     * OsVersionAlertStore is backed by PreferencesStore.
     */
    @Provides
    fun provideFlexUpdatePersistence(
        persistenceService: PreferencesStore
    ): OsVersionAlertStore {
        return OsVersionAlertStore(
            persistenceService = persistenceService
        )
    }
    @Provides
    fun provideWalletPromptUseCase(
        sessionPersistenceService: SessionPersistenceService,
        shouldShowAddToWalletUseCase: ShouldShowAddToWalletUseCase
    ): NfcEnrollmentPromptUseCase {
        // The enrollment prompt combines session persistence with the add-to-wallet decision, and
        // both are passed by name.
        return NfcEnrollmentPromptUseCase(
            sessionPersistenceService = sessionPersistenceService,
            shouldShowAddToWalletUseCase = shouldShowAddToWalletUseCase
        )
    }

    @Provides
    fun provideOnairRepository(
        pelraVoRepository: FirebaseRepository
    ): PelraVoUseCase {
        return PelraVoUseCase(pelraVoRepository)
    }
}
