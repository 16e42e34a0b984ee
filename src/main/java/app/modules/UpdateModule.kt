/*
 * Provides three bindings: the app-update repository over AppUpdateDataSource (built in
 * NfcModule), NfcPersistenceHolder over RadioStateMonitor for NfcModule's NfcUseCases, and
 * AccountPreferences. AppUpdateRepository is the local alias for AppUpdateRepositoryImpl.
 */
package app.modules

import account.AccountCreationUseCase
import account.AccountPreferences
import app.datasources.AppUpdateDataSource
import app.nfc.NfcPersistenceHolder
import repositoryimpl.AppUpdateRepositoryImpl as AppUpdateRepository
import app.unlock2.RadioStateMonitor
import com.cynefen.sdk.CynefenSharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
object UpdateModule {

    @Provides
    fun provideAppUpdateManager(
        appUpdateDataSource: AppUpdateDataSource
    ): AppUpdateRepository {
        return AppUpdateRepository(appUpdateDataSource)
    }


    @Provides
    fun provideReceiverUseCase(receiverService: RadioStateMonitor): NfcPersistenceHolder {
        return NfcPersistenceHolder(receiverService)
    }
    /**
     * Reads the shared preferences through CynefenSharedPreferences on every call, so that store
     * must already be available when this is injected.
     */
    @Provides
    fun provideUpdatePreferences(
        accountCreationUseCase: AccountCreationUseCase
    ): AccountPreferences {
        // Arguments are positional, so the use case must stay first and the preferences second.
        return AccountPreferences(
            accountCreationUseCase,
            CynefenSharedPreferences.getPreferences()
        )
    }
}
