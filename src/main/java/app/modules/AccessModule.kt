/*
 * Hilt module in the singleton component that builds four objects by passing injected dependencies
 * straight into their constructors. The update-flow bundle takes its four parts from bindings in
 * AppStateModule, FlexUpdateModule, PhoneValidationModule and PassModule. The DeviceSecurityHolder
 * built here is in turn used by NfcModule and PhoneValidationModule. No provider carries a scope,
 * so Dagger runs each one again for every injection.
 */
package app.modules

import app.update.RemoteConfigCache
import app.update.ShouldShowForceUpdateAlertUseCase as RemoteConfigLoader
import app.update.ShouldShowFlexibleUpdateAlertUseCase as RemoteConfigParser
import app.update.AppUpdateUseCases as RemoteConfigUpdater
import app.update.RemoteConfigValidator
import app.nfc.DeviceSecurityHolder
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.repository.FirebaseRepository
import app.repository.SmartHomeUserRepository
import app.smarthome.access.UserDataRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.DeviceSecurityService as BrivoFirebaseRealtimeDatabase

@InstallIn(SingletonComponent::class)
@Module
object AccessModule {
    @Provides
    fun provideSmartHomeAccessRepository(
        cynefenSmartHomeAccessRepository: SmartHomeUserRepository
    ): UserDataRepository {
        return UserDataRepository(cynefenSmartHomeAccessRepository)
    }

    @Provides
    fun provideUpdateFlowUseCases(
        appUpdateCompletedUseCase: RemoteConfigCache,
        flexUpdateHasBeenShownUseCase: RemoteConfigValidator,
        showFlexibleUpdateAlertUseCase: RemoteConfigParser,
        shouldShowForceUpdateAlertUseCase: RemoteConfigLoader
    ): RemoteConfigUpdater {
        // RemoteConfigUpdater is the local alias for AppUpdateUseCases. The named arguments put
        // showFlexibleUpdateAlertUseCase into the constructor slot
        // shouldShowFlexibleUpdateAlertUseCase.
        return RemoteConfigUpdater(
            appUpdateCompletedUseCase = appUpdateCompletedUseCase,
            flexUpdateHasBeenShownUseCase = flexUpdateHasBeenShownUseCase,
            shouldShowFlexibleUpdateAlertUseCase = showFlexibleUpdateAlertUseCase,
            shouldShowForceUpdateAlertUseCase = shouldShowForceUpdateAlertUseCase
        )
    }

    @Provides
    fun providePelraVoUseCase(
        pelraVoService: FirebaseRepository
    ): DeleteCynefenOnairPassUseCase {
        // The use case is built over FirebaseRepository, the same repository type that
        // FlexUpdateModule hands to PelraVoUseCase.
        return DeleteCynefenOnairPassUseCase(pelraVoService)
    }

    @Provides
    fun provideDeviceSecurityUseCase(
        deviceSecurityService: BrivoFirebaseRealtimeDatabase
    ): DeviceSecurityHolder {
        return DeviceSecurityHolder(deviceSecurityService)
    }
}
