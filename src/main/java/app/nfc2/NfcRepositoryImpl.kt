package app.nfc2

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.model.CynefenSDKApiState
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus
import com.cynefen.sdk.nfc.interfaces.CynefenSDKNfc
import com.cynefen.sdk.onair.model.CynefenOnairPass
import app.nfc.NfcRepository
import app.result.SdkResult as CynefenResult2

/**
 * Passes each NFC operation to the SDK singleton and maps its state into CynefenResult2.
 */
class NfcRepositoryImpl : NfcRepository {

    override suspend fun addPassToWallet(pass: CynefenOnairPass): CynefenResult2<Unit> {
        val response = CynefenSDKNfc.getInstance().addNfcCredentialToWallet(pass = pass)
        return toNfcResult(response)
    }

    override suspend fun getNfcCredentialStatus(pass: CynefenOnairPass): CynefenResult2<NfcCredentialStatus> {
        val response = CynefenSDKNfc.getInstance().getNfcCredentialStatus(pass = pass)

        return toNfcResult(response)
    }

    override suspend fun unlinkNfcCredential(pass: CynefenOnairPass): CynefenResult2<Unit> {
        val response = CynefenSDKNfc.getInstance().unlinkNfcCredential(pass = pass)
        return toNfcResult(response)
    }

    /**
     * Success data is cast to T unchecked. On failure the SDK error message and code are copied
     * into a new CynefenError.
     */
    private fun <T> toNfcResult(state: CynefenSDKApiState<*>): CynefenResult2<T> {
        return when (state) {
            is CynefenSDKApiState.Success -> CynefenResult2.Success(state.data as T)
            is CynefenSDKApiState.Failed -> CynefenResult2.Failed(
                CynefenError(
                    state.cynefenError.message,
                    state.cynefenError.code
                )
            )
        }
    }
}
