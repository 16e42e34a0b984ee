/*
 * Runs the smart-home singleton against a local SmartHomeServer with a page size of 2, one account
 * and five devices of different types. setUp installs AndroidKeyStoreStandIn before anything else,
 * initialises the core SDK with local storage, then starts the module with the server url and a
 * callback that records each refreshed access token. Most tests log in first, so that calls which
 * take no token read the ones login stored. Assertions check the server's device map, its guest
 * accesses and its recorded request lines. The order of setUp matters: the module's init comes
 * last, after the core SDK and the server it points to are ready.
 */
package com.cynefen.sdk.smarthome

import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenErrors
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.CynefenSharedPreferences
import com.cynefen.sdk.CynefenSDKInitializationException
import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.AuthResponse
import com.cynefen.sdk.smarthome.model.CreateAccessCodeResponse
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.model.GetDeviceLogsResponse
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.model.SmartHomeDevice
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome.CynefenSmartLightStatus
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.cynefen.stubs.smarthome.SmartHomeServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The smart-home part of the SDK against the replacement smart-home service. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeSdkTest {
    private lateinit var server: SmartHomeServer
    /**
     * getInstance returns a nullable type; the test assumes an instance is always there.
     */
    private val sdk get() = CynefenSDKSmartHome.getInstance()!!
    /**
     * The refresh callback fills this list, one entry per refresh, with the new access token.
     */
    private val refreshed = mutableListOf<String>()
    /**
     * Discards every log message and error, so nothing the SDK reports through the delegate
     * affects the tests.
     */
    private val delegate = object : CynefenSdkActivityDelegate {
        override fun log(message: String) {}
        override fun error(error: CynefenError, throwable: Throwable) {}
    }

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        // Devices 1 to 5 are a lock, a switch, a dimmer, a camera and a thermostat; five devices
        // at page size 2 take three pages.
        server = SmartHomeServer(pageSize = 2).addAccount("ada@home.example", "pw")
            .addDevice(1, "lock", "Front door", "unlocked")
            .addDevice(2, "switch", "Porch light", "off")
            .addDevice(3, "dimmer", "Hall", "off")
            .addDevice(4, "camera", "Cam", "on")
            .addDevice(5, "thermostat", "Heat", "idle")
        server.start()
        // The callback records the access token it receives and returns the refresh token
        // unchanged.
        sdk.init(CynefenSDKSmartHomeConfiguration(server.url(), true) { access, refresh -> refreshed.add(access); refresh }, delegate)
    }

    @After
    fun tearDown() = server.close()

    private fun login(password: String = "pw"): Await<AuthResponse> {
        val a = Await<AuthResponse>()
        sdk.login("ada@home.example", password, listen<ICynefenSDKSmartHome.IOnSHAuthListener>(a))
        return a
    }

    /**
     * Uses the tokens that login stored; 1 is passed as the first argument, as the other calls
     * here do.
     */
    private fun devices(): List<SmartHomeDevice> {
        val a = Await<List<SmartHomeDevice>>()
        sdk.getDeviceList(1, listen<ICynefenSDKSmartHome.IOnGetDeviceListListener>(a))
        return a.ok()
    }

    @Test
    fun initWithoutConfigurationOrUrlThrows() {
        // A null configuration and an empty url both throw; nothing is sent to the server.
        assertThrows(CynefenSDKInitializationException::class.java) { sdk.init(null, delegate) }
        assertThrows(CynefenSDKInitializationException::class.java) { sdk.init(CynefenSDKSmartHomeConfiguration("", true), delegate) }
    }

    @Test
    fun loginThenDeviceListFollowsEveryPageAndKeepsKnownTypes() {
        assertTrue(server.isValid(login().ok().token))
        val list = devices()
        // The camera (id 4) is missing from the list, so only ids 1, 2, 3 and 5 come back, even
        // though all five devices were fetched over three GET requests.
        assertEquals(listOf("1", "2", "3", "5"), list.map { it.id })
        assertEquals(3, server.requests.count { it.startsWith("GET /v2/device") })
    }

    @Test
    fun storedTokenCallBeforeAnyLoginReportsAnError() {
        val a = Await<List<SmartHomeDevice>>()
        sdk.getDeviceList(1, listen<ICynefenSDKSmartHome.IOnGetDeviceListListener>(a))
        // No login has happened, so there is no stored token, and the error reported is the SDK's
        // not-configured-for-local-storage error.
        assertEquals(CynefenErrors.getSdkNotConfiguredForLocalStorage().code, a.failed().code)
    }

    @Test
    fun wrongPasswordReportsTheServiceMessageAndStatus() {
        val error = login("nope").failed()
        // The service's HTTP status and its message are both passed through unchanged.
        assertEquals(400, error.code)
        assertEquals("Unable to log in with provided credentials.", error.message)
    }

    @Test
    fun resetPasswordReachesTheService() {
        val a = Await<Any>()
        sdk.resetPassword("ada@home.example", listen<ICynefenSDKSmartHome.IOnSHResetPasswordListener>(a))
        a.ok()
        // The server records the address the request named, which is the only effect checked.
        assertEquals(listOf("ada@home.example"), server.resetRequests)
    }

    @Test
    fun lockAndUnlockChangeTheLockState() {
        login().ok()
        val a = Await<Any>()
        sdk.lockUnlockSmartLock("1", "lock", listen<ICynefenSDKSmartHome.IOnLockUnlockSmartLockListener>(a))
        a.ok()
        // "lock" leaves the lock secured and "unlock" leaves it unsecured, each read back through
        // a fresh device list.
        assertEquals("secured", devices().first { it.id == "1" }.state)
        val b = Await<Any>()
        sdk.lockUnlockSmartLock("1", "unlock", listen<ICynefenSDKSmartHome.IOnLockUnlockSmartLockListener>(b))
        b.ok()
        assertEquals("unsecured", devices().first { it.id == "1" }.state)
    }

    @Test
    fun lightOnOffAndDimmerLevel() {
        login().ok()
        val on = Await<MessageResponse>()
        sdk.toggleLight("2", CynefenSmartLightStatus.ON, listen<ICynefenSDKSmartHome.ILightDeviceListener>(on))
        on.ok()
        // The switch's state on the server follows each toggle, and the dimmer level is stored as
        // sent.
        assertEquals("on", server.devices[2]!!.state)
        val off = Await<MessageResponse>()
        sdk.toggleLight("2", CynefenSmartLightStatus.OFF, listen<ICynefenSDKSmartHome.ILightDeviceListener>(off))
        off.ok()
        assertEquals("off", server.devices[2]!!.state)

        val level = Await<MessageResponse>()
        sdk.setDimmerLevel("3", 40, listen<ICynefenSDKSmartHome.ILightDeviceListener>(level))
        level.ok()
        assertEquals(40, server.devices[3]!!.level)
    }

    @Test
    fun dimmerLevelOutsideZeroToHundredIsNotSent() {
        login().ok()
        // The stored token, read straight from shared preferences, is passed to the overload that
        // takes tokens explicitly, with "r" given as the refresh token.
        val stored = CynefenSharedPreferences.getString("SMART_HOME_AUTH_TOKEN")!!
        val before = server.requests.size
        // A level of 101 is outside 0 to 100, so the call returns null and sends no request; the
        // request count stays the same.
        assertNull(sdk.setDimmerLevel(stored, "r", "3", 101, listen<ICynefenSDKSmartHome.ILightDeviceListener>(Await<Any>())))
        assertEquals(before, server.requests.size)
    }

    @Test
    fun thermostatSettingsAreStoredAndReadBack() {
        login().ok()
        val a = Await<String>()
        // The two temperatures are checked as a set, so which of 68 and 74 ends up as high and
        // which as low is not fixed.
        sdk.setCalteLor("5", ThermostatModeOptions.HEAT, ThermostatFanOptions.values().first(), 68, 74,
            listen<ICynefenSDKSmartHome.IOnSetCalteLorListener>(a))
        assertEquals("Settings updated", a.ok())
        val settings = devices().first { it.id == "5" }.settings!!
        assertEquals("heat", settings.mode)
        assertEquals(ThermostatFanOptions.values().first().string, settings.fan)
        assertEquals(setOf(68, 74), setOf(settings.high, settings.low))
    }

    @Test
    fun deviceLogsListTheDevicesEvents() {
        login().ok()
        for (state in listOf("lock", "unlock", "lock")) {
            val a = Await<Any>()
            sdk.lockUnlockSmartLock("1", state, listen<ICynefenSDKSmartHome.IOnLockUnlockSmartLockListener>(a))
            a.ok()
        }
        val logs = Await<GetDeviceLogsResponse>()
        sdk.getDeviceLogs("1", 2, 1, listen<ICynefenSDKSmartHome.IOnGetDeviceLogsListener>(logs))
        val page = logs.ok()
        // Three lock events were logged; with these arguments the page holds the first two in
        // order, and next is non-null because one more event remains.
        assertEquals(3, page.count)
        assertEquals(listOf("lock", "unlock"), page.results!!.map { it.eventData })
        assertTrue(page.next != null)
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() {
        val first = login().ok()
        // The expired token makes the first attempt fail; the SDK then refreshes once, hands the
        // new token to the callback and retries, so the lock ends up secured.
        server.expire(first.token)
        val a = Await<Any>()
        sdk.lockUnlockSmartLock("1", "lock", listen<ICynefenSDKSmartHome.IOnLockUnlockSmartLockListener>(a))
        a.ok()
        assertEquals("secured", server.devices[1]!!.state)
        assertEquals(1, server.requests.count { it.startsWith("POST /v2/refresh_token") })
        assertEquals(1, refreshed.size)
        assertNotEquals(first.token, refreshed[0])
        assertTrue(server.isValid(refreshed[0]))
    }

    @Test
    fun callsWithoutALoginTokenAreRefused() {
        val a = Await<List<SmartHomeDevice>>()
        // An encrypted string the server never issued is refused with 403.
        val notIssued = KeyStoreUtils.aesEncrypt("not-a-token")
        sdk.getDeviceList(notIssued, notIssued, 1, listen<ICynefenSDKSmartHome.IOnGetDeviceListListener>(a))
        assertEquals(403, a.failed().code)
    }

    @Test
    fun guestAccessCodeCreateUpdateDelete() {
        login().ok()
        val created = Await<CreateAccessCodeResponse>()
        sdk.createAccessCode("2026-01-01T10:00", "2026-01-02T10:00", listOf(1), "Bob", "4321",
            listen<ICynefenSDKSmartHome.IOnCreateAccessCodeListener>(created))
        val code = created.ok().code!!
        // single() also checks that exactly one access exists after the create.
        val access = server.accesses.values.single()
        assertEquals(code, access.code)

        val updated = Await<Unit>()
        // The update refers to the access by its server id; the assertions read the same server
        // object, which the update changes in place.
        sdk.updateAccess(access.id, "2026-01-01T10:00", "2026-01-05T10:00", listOf(1, 2), "Bob", "4321",
            listen<ICynefenSDKSmartHome.IOnUpdateAccessGuest>(updated))
        updated.ok()
        assertEquals("2026-01-05T10:00", access.endTime)
        assertEquals(listOf(1, 2), access.property)

        val deleted = Await<Unit>()
        sdk.deleteAccess(access.id, listen<ICynefenSDKSmartHome.IOnDeleteAccessGuest>(deleted))
        deleted.ok()
        // Deleting the only access leaves the server's access map empty.
        assertTrue(server.accesses.isEmpty())
    }
}
