/*
 * Supplies Hilt's singleton component with a root-detection configuration and with the smart-home
 * unlink use case. The configuration joins the application instance, the full text of the raw
 * resource pass_credential_integrity and a cloud project number picked per build variant. Both
 * methods are unscoped @Provides, so Dagger calls them again for every injection and the raw
 * resource is reread each time.
 */
package app.modules

import app.repository.SmartHomeDeviceRepository
import app.smarthome.GetSmartHomePassIdUseCase
import app.smarthome.UnlinkSmartHomeAccountUseCase
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.io.BufferedReader
import java.io.InputStreamReader
import rootconfig.RootDetectionConfig

@Module
@InstallIn(SingletonComponent::class)
object CredentialIntegrityModule {
    @Provides
    fun provideCredentialIntegrityConfiguration(): RootDetectionConfig {
        val application = CynefenPassApplication.getInstance()
        // Cloud project number per build variant; this build's variant is "release"
        val cloudProjectNumber =
            when ("release") {
                "debug", "devDebug", "devRelease", "integrationDebug", "integrationRelease" -> 0L

                "qaDebug", "qaRelease" -> 635999108531L

                "release" -> 755968358360L

                else -> throw IllegalStateException("Invalid Build Variant")
            }

        val inputStream =
            CynefenPassApplication.getInstance().resources.openRawResource(
                R.raw.pass_credential_integrity,
            )
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        val keyString = StringBuilder()
        var line: String?

        while ((bufferedReader.readLine().also { line = it }) != null) {
            // A newline is appended after every line, the last one included, so CR or CRLF endings
            // in the resource come out as plain LF and non-empty text always ends with one.
            keyString.append(line).append("\n")
        }

        return RootDetectionConfig(
            application,
            keyString.toString(),
            cloudProjectNumber,
        )
    }

    /**
     * Passes its three injected dependencies straight to the constructor in declaration order.
     */
    @Provides
    fun provideUnlinkSmartHomeAccountUseCase(
        getSmartHomePassUserIdUseCase: GetSmartHomePassIdUseCase,
        getICynefenSmartHomeDevicesRepository: SmartHomeDeviceRepository,
        deleteCynefenOnairPassUseCase: DeleteCynefenOnairPassUseCase,
    ): UnlinkSmartHomeAccountUseCase =
        UnlinkSmartHomeAccountUseCase(
            getSmartHomePassUserIdUseCase,
            getICynefenSmartHomeDevicesRepository,
            deleteCynefenOnairPassUseCase,
        )
}
