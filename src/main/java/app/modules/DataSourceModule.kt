/*
 * Wires data-layer objects for the singleton component: an alert repository, a crash error
 * handler, a smart-home holder and the rooted-device repository. The alert repository built by
 * provideAppAlertManager is used again within this module by provideRootedDeviceManager. That
 * repository in turn feeds ShouldShowRootDetectAlertUseCase in AppStateModule.
 */
package app.modules

import datasource.AlertDataSource
import datasource.RedeemPassFeatureFlags
import errors.ErrorLogMapper
import app.push.firebase.CrashlyticsReporter
import app.smarthome.DalteVelHolder
import repositoryimpl.RemoteConfigRepositoryImpl as AlertDataRepository
import app.unlock2.DefaultRootedDeviceRepository as RootedDeviceRepositoryImpl
import crash.report.CrashErrorHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import daltevel.DalteVelService

@InstallIn(SingletonComponent::class)
@Module
object DataSourceModule {
    /**
     * AlertDataRepository is the local alias for RemoteConfigRepositoryImpl, which this provider
     * builds around AlertDataSource.
     */
    @Provides
    fun provideAppAlertManager(
        appAlertDataSource: AlertDataSource
    ): AlertDataRepository {
        return AlertDataRepository(appAlertDataSource)
    }
    @Provides
    fun provideCrashlyticsLogger(
        crashlyticsReporter: CrashlyticsReporter,
        errorLogMapper: ErrorLogMapper
    ): CrashErrorHandler {
        return CrashErrorHandler(
            crashlyticsReporter = crashlyticsReporter,
            errorLogMapper = errorLogMapper
        )
    }

    /**
     * Lets DalteVelHolder be injected anywhere DalteVelService is available.
     */
    @Provides
    fun provideSmartHomeManager(
        dalteVelService: DalteVelService
    ): DalteVelHolder {
        return DalteVelHolder(dalteVelService)
    }

    @Provides
    fun provideRootedDeviceManager(
        rootedDeviceDataSource: RedeemPassFeatureFlags,
        appAlertRepository: AlertDataRepository
    ): RootedDeviceRepositoryImpl {
        // Named arguments keep the feature-flag source and the alert repository in their own
        // constructor slots.
        return RootedDeviceRepositoryImpl(
            rootedDeviceDataSource = rootedDeviceDataSource,
            appAlertRepository = appAlertRepository
        )
    }
}
