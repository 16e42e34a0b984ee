/*
 * Implements a blocking function type: it reads the SDK's client credentials, starts an
 * asynchronous token refresh and holds the calling thread on a latch until a callback fires or the
 * timeout passes.
 */
package app.auth

import android.util.Base64
import app.di.AuthClientDefaults
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnRefreshTokenListener
import com.cynefen.sdk.onair.model.CynefenAuthenticateResponse
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The OnAir token refresh the SDK calls when a request is refused (accessToken, refreshToken) ->
 * new access token: asks the auth service for a new token with the refresh token and the client
 * credentials the SDK was set up with (by the initializer that holds [settings]), and waits for the answer. Null when the
 * refresh fails or does not answer in time.
 */
class RefreshTokenFunction(private val settings: CynefenSettings) : (String?, String?) -> String? {
    /**
     * accessToken is not used; only refreshToken goes to the refresh call.
     */
    override fun invoke(accessToken: String?, refreshToken: String?): String? {
        val config = CynefenSDK.getInstance().cynefenConfiguration
        // An HTTP Basic header of "clientId:clientSecret" in Base64; NO_WRAP keeps the value on
        // one line with no trailing newline, which a header value cannot contain.
        val basic = "Basic " + Base64.encodeToString("${config.clientId}:${config.clientSecret}".toByteArray(), Base64.NO_WRAP)
        val done = CountDownLatch(1)
        var newToken: String? = null
        // Both callbacks count the latch down; onFailed leaves newToken null.
        CynefenSDKOnair.getInstance().refreshAccessTokenWithToken(basic, refreshToken, object : IOnRefreshTokenListener {
            override fun onSuccess(response: CynefenAuthenticateResponse?) {
                newToken = response?.accessToken
                done.countDown()
            }

            override fun onFailed(error: CynefenError) {
                done.countDown()
            }
        })
        // The calling thread waits for at most TIMEOUT_MS, and await's result is ignored, so on a
        // timeout the method returns newToken as it stands, which is null unless an answer has
        // already arrived.
        done.await(AuthClientDefaults.TIMEOUT_MS, TimeUnit.MILLISECONDS)
        return newToken
    }
}
