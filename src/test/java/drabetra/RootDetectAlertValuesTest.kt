/*
 * Tests GetRootDetectAlertValuesUseCase over a DefaultRootedDeviceRepository whose remote side is
 * a proxy that returns a given JSON string. The button, message and title fields hold
 * string-resource names, which AlertResourceProvider resolves against the app's resources. An
 * unknown name or JSON that cannot be parsed ends in Result.Failed.
 */
package drabetra

import app.repository.SessionTokenRepository
import app.result.Result
import app.unlock2.DefaultRootedDeviceRepository
import com.cynefen.pass.models.AppAlertUIModel
import datasource.RedeemPassFeatureFlags
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rooted-device alert texts: Remote Config names string resources, which are looked up in the app. */
@RunWith(RobolectricTestRunner::class)
class RootDetectAlertValuesTest {
    /**
     * The remote proxy answers only getSessionToken for the key "device_rooted_alert_android"; any
     * other call fails check and throws. The local flags proxy throws on every call, so this path
     * must never touch it.
     */
    private fun useCase(json: String): GetRootDetectAlertValuesUseCase {
        val remoteConfig = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionTokenRepository::class.java)) { _, method, args ->
            check(method.name == "getSessionToken" && args[0] == "device_rooted_alert_android")
            Result.Success(json)
        } as SessionTokenRepository
        val local = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RedeemPassFeatureFlags::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as RedeemPassFeatureFlags
        return GetRootDetectAlertValuesUseCase(
            DefaultRootedDeviceRepository(local, remoteConfig),
            AlertResourceProvider(RuntimeEnvironment.getApplication()),
        )
    }

    @Test
    fun resourceNamesBecomeTheAlertTextsAndAnUnknownNameFails() = runBlocking {
        // Each field names a resource: "app_name", "access_denied" and "access_point_engaged"
        // resolve to the three texts asserted next, in button, message, title order.
        val alert = useCase("""{"alert_active":true,"alert_button_title":"app_name","alert_message":"access_denied","alert_title":"access_point_engaged"}""").invoke()
        assertEquals(Result.Success(AppAlertUIModel("Cynefen Pass", "Access denied", "Door opened:")), alert)

        // Here alert_active is left out and the button names a resource the app does not have;
        // that one unresolved name fails the whole result.
        val unknown = useCase("""{"alert_button_title":"no_such_string","alert_message":"access_denied","alert_title":"app_name"}""").invoke()
        assertTrue(unknown is Result.Failed)
    }

    /** A config value that is not JSON fails, as a name with no string does. */
    @Test
    fun aMalformedConfigValueFails() = runBlocking {
        assertTrue(useCase("{\"alert_active\":").invoke() is Result.Failed)
    }
}
