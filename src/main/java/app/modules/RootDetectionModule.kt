package app.modules

import dagger.Module
import dagger.Provides
import rootdetection.DefaultDetectRootedDeviceService
import rootconfig.RootDetectionConfig

@Module
object RootDetectionModule {
    /**
     * Dagger binds the inferred return type, which is the concrete
     * DefaultDetectRootedDeviceService.
     */
    @Provides
    fun provideRootDetector(rootDetectionConfiguration: RootDetectionConfig) = DefaultDetectRootedDeviceService(rootDetectionConfiguration)
}
