/*
 * Supplies four singleton-component bindings, each a constructor call on injected inputs: an
 * update cache over AppUpdateStore, a 2FA check over session persistence, the root-detect alert
 * use case and AccountUseCase. RemoteConfigCache is used by AccessModule and
 * IsTwoFaEnabledInBmpUseCase by PhoneValidationModule. The rooted-device repository consumed here
 * comes from DataSourceModule.
 */
package app.modules

import app.update.RemoteConfigCache
import app.repository.AccountRepository
import app.repository.AppUpdateStore
import app.twofactor.IsTwoFaEnabledInBmpUseCase
import app.unlock2.DefaultRootedDeviceRepository as RootedDeviceRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import drabetra.DetectDeviceIsRootedUseCase
import drabetra.ShouldShowRootDetectAlertUseCase
import firebase.SessionPersistenceService
import usecase.firebase.AccountUseCase

@InstallIn(SingletonComponent::class)
@Module
object AppStateModule {
    @Provides
    fun provideAppUpdateRepository(appUpdateRepository: AppUpdateStore): RemoteConfigCache {
        return RemoteConfigCache(appUpdateRepository)
    }

    @Provides
    fun provideSessionRepository(
        sessionPersistenceService: SessionPersistenceService
    ): IsTwoFaEnabledInBmpUseCase {
        return IsTwoFaEnabledInBmpUseCase(sessionPersistenceService)
    }

  @Provides
    fun provideRootedDeviceUseCase(
        rootedDeviceRepository: RootedDeviceRepositoryImpl,
        detectDeviceIsRootedUseCase: DetectDeviceIsRootedUseCase
    ): ShouldShowRootDetectAlertUseCase {
        // Both dependencies are passed by name, so the constructor's parameter order can change
        // without touching this call.
        return ShouldShowRootDetectAlertUseCase(
            rootedDeviceRepository = rootedDeviceRepository,
            detectDeviceIsRootedUseCase = detectDeviceIsRootedUseCase
        )
    }

    @Provides
    fun provideAccountUseCase(
        accountRepository: AccountRepository
    ): AccountUseCase {
        return AccountUseCase(accountRepository)
    }
}
