/*
 * Assembles smart-home guest handling for the singleton component: feature flags over
 * SessionRepository, a pass holder over PassSyncRepository, and SmartHomeAccessUseCases, which
 * bundles six collaborators. Two of those collaborators come from other modules:
 * FilterAndSortUserAccessesUseCase from GuestModule and SmartHomeAccessService from SwitchModule.
 * Both the bundle and the filter inside it receive a CheckIsAccessAGuestUseCase.
 */
package app.modules

import app.repository.PassSyncRepository
import app.repository.SessionRepository
import app.smarthome.LockUnlockDevicesRepository
import app.smarthome.access.CheckIsAccessAGuestUseCase
import app.smarthome.access.FilterAndSortUserAccessesUseCase
import app.smarthome.access.InputValidator
import app.smarthome.access.SmartHomeAccessService
import app.smarthome.access.SmartHomeAccessUseCases
import app.smarthome.access.UpdateSmartHomeGuestDataUseCase
import app.unlock.PassManagementHolder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import drabetra.DrabeTraFeatureFlags

/**
 * Hilt module providing use cases, among them those for smart home guest validation.
 */
@InstallIn(SingletonComponent::class)
@Module
object GuestValidationModule {

    /**
     * DrabeTraFeatureFlags is backed by SessionRepository, as FeatureFlagChecker is in
     * GuestModule.
     */
    @Provides
    fun provideFeatureFlagsUseCase(
        featureFlagsRepository: SessionRepository
    ): DrabeTraFeatureFlags {
        return DrabeTraFeatureFlags(featureFlagsRepository)
    }

    /**
     * Provides an instance of [PassManagementHolder].
     */
    @Provides
    fun providePassUseCase(passManagementRepository: PassSyncRepository): PassManagementHolder {
        return PassManagementHolder(
            passManagementRepository = passManagementRepository
        )
    }

    /**
     * Provides an instance of [SmartHomeAccessUseCases].
     */
    @Provides
    fun provideGuestValidationUseCase(
        validatePhoneNumber: LockUnlockDevicesRepository,
        validateNameUseCase: InputValidator,
        checkIsAccessAGuestUseCase: CheckIsAccessAGuestUseCase,
        deleteSmartHomeGuestUseCase: SmartHomeAccessService,
        updateSmartHomeGuestDataUseCase: UpdateSmartHomeGuestDataUseCase,
        filterAndSortUserAccessesUseCase: FilterAndSortUserAccessesUseCase
    ): SmartHomeAccessUseCases {
        // Each argument goes by name to the constructor slot of the same name. For example, the
        // LockUnlockDevicesRepository goes into validatePhoneNumber and the SmartHomeAccessService
        // into deleteSmartHomeGuestUseCase. Renaming a constructor slot therefore means changing
        // this call.
        return SmartHomeAccessUseCases(
            validatePhoneNumber = validatePhoneNumber,
            validateNameUseCase = validateNameUseCase,
            checkIsAccessAGuestUseCase = checkIsAccessAGuestUseCase,
            deleteSmartHomeGuestUseCase = deleteSmartHomeGuestUseCase,
            updateSmartHomeGuestDataUseCase = updateSmartHomeGuestDataUseCase,
            filterAndSortUserAccessesUseCase = filterAndSortUserAccessesUseCase
        )
    }
}
