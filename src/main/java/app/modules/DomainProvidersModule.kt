/*
 * Wires domain objects for Hilt's singleton component: a root-detection analytics holder, the
 * sign-out use case and the smart-home access service. The sign-out use case is given the
 * smart-home unlink use case from CredentialIntegrityModule and ClearAllWidgetDataUseCase, so
 * building it depends on both.
 */
package app.modules

import account.SignOutOfBMPUseCase
import android.os.Bundle
import app.repository.RootDetectRepository
import app.repository.SmartHomeUserRepository
import app.smarthome.UnlinkSmartHomeAccountUseCase
import app.usecase.doors.ClearAllWidgetDataUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import drabetra.RootDetectionArgs
import firebase.AnalyticsReporter
import firebase.SessionPersistenceService
import app.smarthome.access.SmartHomeAccessService as CynefenSmartHomeAccessUseCase
import usecase.firebase.AccountUseCase

@Module
@InstallIn(SingletonComponent::class)
object DomainProvidersModule {
    /**
     * The Bundle comes from another binding; whether other trackers get the same instance depends
     * on how that binding is scoped.
     */
    @Provides
    fun provideRootedDeviceTracker(
        analytics: AnalyticsReporter,
        bundle: Bundle,
        rootedDeviceRepository: RootDetectRepository,
    ): RootDetectionArgs = RootDetectionArgs(analytics, bundle, rootedDeviceRepository)

    @Provides
    fun provideLogoutUseCase(
        unlinkSmartHomeAccountUseCase: UnlinkSmartHomeAccountUseCase,
        signOutAccountUseCase: AccountUseCase,
        sessionPersistenceService: SessionPersistenceService,
        clearAllWidgetDataUseCase: ClearAllWidgetDataUseCase,
    ): SignOutOfBMPUseCase =
        SignOutOfBMPUseCase(
            unlinkSmartHomeAccountUseCase,
            signOutAccountUseCase,
            sessionPersistenceService,
            clearAllWidgetDataUseCase,
        )

    /**
     * The returned type is SmartHomeAccessService, imported under the alias
     * CynefenSmartHomeAccessUseCase.
     */
    @Provides
    fun provideSmartHomeAccessUseCase(cynefenSmartHomeAccessRepository: SmartHomeUserRepository): CynefenSmartHomeAccessUseCase =
        CynefenSmartHomeAccessUseCase(cynefenSmartHomeAccessRepository)
}
