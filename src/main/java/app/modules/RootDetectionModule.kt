/*
 * Exposes DefaultDetectRootedDeviceService, built from the RootDetectionConfig that
 * CredentialIntegrityModule supplies.
 */
package app.modules

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import rootdetection.DefaultDetectRootedDeviceService
import rootconfig.RootDetectionConfig

@Module
@InstallIn(SingletonComponent::class)
object RootDetectionModule {
    /**
     * The return type is inferred, so Dagger binds the concrete class rather than an interface.
     */
    @Provides
    fun provideRootDetector(rootDetectionConfiguration: RootDetectionConfig) = DefaultDetectRootedDeviceService(rootDetectionConfiguration)
}
