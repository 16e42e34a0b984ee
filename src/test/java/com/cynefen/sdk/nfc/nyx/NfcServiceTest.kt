/*
 * Drives NfcService through Robolectric as a reader would: each tap is a select command followed
 * by a one-byte command, both passed to processCommandApdu. The helper commits a credential into
 * the secure store and then blanks the in-memory copy, so any payload returned must come from the
 * store. The tests cover a tap with nothing stored, alternation between access and keyset
 * payloads, the access-only case, and deletion on a live service.
 */
package com.cynefen.sdk.nfc.nyx

import com.cynefen.sdk.nfc.nyx.service.NfcService
import com.cynefen.sdk.nfc.nyx.userdatastore.Credential
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The card-emulation service: the stored credential (secure store) answers a reader, alternating keyset and access payloads per tap. */
@RunWith(RobolectricTestRunner::class)
class NfcServiceTest {
    /**
     * The reader's opening command of each tap; success and error are the two-byte answers the
     * tests expect back.
     */
    private val select = byteArrayOf(0x00, 0xa4.toByte(), 0x04, 0x00, 0x05, 0xf2.toByte(), 0x22, 0x22, 0x22, 0x22)
    private val success = byteArrayOf(0x90.toByte(), 0x00)
    private val error = byteArrayOf(0x6f, 0x00)

    @Test
    fun aTapWithoutAStoredCredentialIsRefused() {
        // Emptying the secure store first means no credential stored earlier can answer the tap.
        SecureStore.clear(RuntimeEnvironment.getApplication())
        val service = Robolectric.buildService(NfcService::class.java).create().get()
        assertArrayEquals(error, service.processCommandApdu(select, null))
    }

    /** Stores a credential in the secure store and empties the one in memory. */
    private fun storeCredential(withKeyset: Boolean = true) {
        val context = RuntimeEnvironment.getApplication()
        AndroidKeyStoreStandIn.install()
        SecureStore.initializeStore(context, "user-pin".toByteArray())
        Credential.deviceId = byteArrayOf(1, 2)
        Credential.accessKmd = byteArrayOf(3); Credential.accessCp = byteArrayOf(10, 11)
        Credential.keysetKmd = byteArrayOf(4); Credential.keysetCp = byteArrayOf(20, 21)
        // Empty keyset fields stand for a credential that has no keyset.
        if (!withKeyset) { Credential.keysetKmd = byteArrayOf(); Credential.keysetCp = byteArrayOf() }
        Credential.metadata = byteArrayOf(5)
        Credential.commit(context)
        // Only what the secure store holds is presented.
        Credential.deviceId = byteArrayOf(); Credential.accessCp = byteArrayOf(); Credential.keysetCp = byteArrayOf()
    }

    @Test
    fun eachTapPresentsTheStoredCredentialAndTheNextTapTheOtherPayload() {
        storeCredential()
        val service = Robolectric.buildService(NfcService::class.java).create().get()
        // The reply to the select is the payload, and the one-byte follow-up must be acknowledged
        // with success before the next tap.
        val first = service.processCommandApdu(select, null)
        assertArrayEquals(success, service.processCommandApdu(byteArrayOf(0), null))
        val second = service.processCommandApdu(select, null)
        assertArrayEquals(success, service.processCommandApdu(byteArrayOf(0), null))

        // Each payload is deviceId, then that kind's cp, then the success bytes: [1,2] + [10,11] +
        // 90 00 for access, and [1,2] + [20,21] + 90 00 for keyset.
        val access = byteArrayOf(1, 2, 10, 11, 0x90.toByte(), 0)
        val keyset = byteArrayOf(1, 2, 20, 21, 0x90.toByte(), 0)
        val taps = listOf(first.toList(), second.toList())
        // Compared as a set because the test fixes only that two taps give both payloads, not
        // which comes first.
        assertTrue(taps.toSet() == setOf(access.toList(), keyset.toList()))
        assertFalse(first.contentEquals(second))
    }

    @Test
    fun withoutAStoredKeysetEveryTapPresentsTheAccessCredential() {
        storeCredential(withKeyset = false)
        val service = Robolectric.buildService(NfcService::class.java).create().get()
        val access = byteArrayOf(1, 2, 10, 11, 0x90.toByte(), 0)
        // Two taps in a row give the same access payload, so with no keyset there is nothing to
        // alternate to.
        repeat(2) {
            assertArrayEquals(access, service.processCommandApdu(select, null))
            assertArrayEquals(success, service.processCommandApdu(byteArrayOf(0), null))
        }
    }

    @Test
    fun aTapAfterTheCredentialIsDeletedIsRefused() {
        storeCredential()
        val service = Robolectric.buildService(NfcService::class.java).create().get()
        service.processCommandApdu(select, null)
        assertArrayEquals(success, service.processCommandApdu(byteArrayOf(0), null))

        Credential.delete(RuntimeEnvironment.getApplication())
        // The service was created while the credential existed, yet it must refuse once the
        // credential is deleted, so it cannot answer from a copy taken at creation.
        assertArrayEquals(error, service.processCommandApdu(select, null))
    }
}
