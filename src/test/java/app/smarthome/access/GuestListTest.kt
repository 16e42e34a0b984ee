package app.smarthome.access

import androidx.core.content.edit
import app.push.firebase.EncryptedSharedPreferencesStore
import app.result.Result
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.AuthResponse
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.cynefen.stubs.smarthome.SmartHomeServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repositoryimpl.SmartHomeAccessRepositoryImpl

/** The smart-home guest screens: a property's guests listed in name order, and a guest's access changed. */
@RunWith(RobolectricTestRunner::class)
class GuestListTest {
    private lateinit var server: SmartHomeServer
    private lateinit var repository: SmartHomeAccessRepositoryImpl

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        server = SmartHomeServer().addAccount("ada@home.example", "pw")
        server.start()
        val sdk = CynefenSDKSmartHome.getInstance()!!
        sdk.init(CynefenSDKSmartHomeConfiguration(server.url(), true) { _, refresh -> refresh }, object : CynefenSdkActivityDelegate {
            override fun log(message: String) {}
            override fun error(error: CynefenError, throwable: Throwable) {}
        })
        val login = Await<AuthResponse>()
        sdk.login("ada@home.example", "pw", listen<ICynefenSDKSmartHome.IOnSHAuthListener>(login))
        val tokens = login.ok()
        val store = EncryptedSharedPreferencesStore(app)
        store.securePrefs().edit {
            putString("SMART_HOME_AUTHENTICATION_TOKEN", tokens.token)
            putString("SMART_HOME_REFRESH_TOKEN", tokens.refreshToken)
        }
        repository = SmartHomeAccessRepositoryImpl(store)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun aPropertysGuestsAreListedByNameAndOneIsRenamed() = runBlocking {
        repository.createAccessCode("Zoe", "Adams", listOf(1), "2026-01-01T10:00", "2026-01-02T10:00")
        repository.createAccessCode("bob", "Ruiz", listOf(1, 2), "2026-01-01T10:00", "2026-01-02T10:00")
        repository.createAccessCode("Cy", "Other", listOf(2), "2026-01-01T10:00", "2026-01-02T10:00")
        val guests = FilterAndSortUserAccessesUseCase(CheckIsAccessAGuestUseCase())

        val listed = guests.execute(1, (repository.getUserAccesses() as Result.Success).value)
        assertEquals(listOf("bob Ruiz", "Zoe Adams"), listed.map { "${it.userFirstName} ${it.userLastName}" })

        val zoe = listed.last()
        val result = UpdateSmartHomeGuestDataUseCase(repository)
            .execute(zoe.accessId, " Zoë ", "Adams-Lee", zoe.property, zoe.startTime, "2026-01-05T10:00")
        assertEquals(Result.Success(Unit), result)
        val changed = server.accesses.getValue(zoe.accessId)
        assertEquals(listOf("Zoë", "Adams-Lee", "2026-01-05T10:00"), listOf(changed.firstName, changed.lastName, changed.endTime))
    }
}
