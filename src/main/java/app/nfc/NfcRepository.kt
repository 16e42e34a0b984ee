/*
 * Declares three suspending wallet calls on one pass: add it, read its credential status, unlink
 * it; every outcome comes wrapped in CynefenResult2.
 */
package app.nfc

import app.result.SdkResult as CynefenResult2
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus
import com.cynefen.sdk.onair.model.CynefenOnairPass

/** The NFC wallet operations on one pass, as the app's use cases call them. */
interface NfcRepository {
    suspend fun addPassToWallet(pass: CynefenOnairPass): CynefenResult2<Unit>

    suspend fun getNfcCredentialStatus(pass: CynefenOnairPass): CynefenResult2<NfcCredentialStatus>

    suspend fun unlinkNfcCredential(pass: CynefenOnairPass): CynefenResult2<Unit>
}
