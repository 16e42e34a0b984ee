/*
 * Serves pass syncing by passing calls on to PassManagementDataSource. Where the interface expects
 * the app's Result type, it converts the data source's SdkResult. fetchPassDetails turns the SDK's
 * callback-based token refresh into a suspend call. A stored access token is returned as it is.
 * Otherwise the refresh token is sent together with Basic client credentials taken from the SDK
 * configuration, and the new access token comes back.
 */
package app.unlock2

import android.util.Base64
import app.repository.PassSyncRepository
import app.result.Result
import app.result.SdkResult
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.CynefenOnair
import com.cynefen.sdk.onair.interfaces.IOnRefreshTokenListener
import com.cynefen.sdk.onair.model.CynefenAuthenticateResponse
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import datasource.PassManagementDataSource
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import region.FirebaseRegion
import kotlin.coroutines.resume

/**
 * Forwards pass syncing and adding to the data source; token refresh and name decoding go straight
 * to the Cynefen SDK.
 */
class PassManagementRepositoryImpl(
    private val repository: PassManagementDataSource,
) : PassSyncRepository {
	override suspend fun syncPasses(): SdkResult<Unit> {
		return repository.refreshPass()
	}

	override fun setActivePass(region: FirebaseRegion) {
		repository.setRegion(region)
	}

	override suspend fun addSmartHomePass(name: String): Result<Unit> {
		// SDK errors are reduced to their message.
		return when (val result = repository.addSmartHomePass(name)) {
			is SdkResult.Failed -> {
				Result.Failed(result.error.message)
			}

			is SdkResult.Success -> {
				Result.Success(Unit)
			}
		}
	}

	override suspend fun fetchPassDetails(pass: CynefenOnairPass): SdkResult<String> {
		// Resumes exactly once on each reached branch; if CynefenSDKOnair.getInstance() returns null
		// with no access token, it resumes with a failure.
		return suspendCancellableCoroutine { continuation ->
			val tokens = pass.cynefenOnairPassCredentials.tokens
			val accessToken = tokens.accessToken
			// Only a null or empty access token leads to a refresh; any other value goes straight
			// to the success branch below.
			if (accessToken.isNullOrEmpty()) {
				val instance = CynefenSDKOnair.getInstance()
				if (instance != null) {
					val consumerConfig = CynefenSDK.getInstance().cynefenConfiguration
					// Builds the Basic scheme value as clientId and clientSecret joined by a
					// colon. For example, clientId "a" and clientSecret "b" give "a:b", which
					// encodes to "Basic YTpi". NO_WRAP keeps line breaks out of the header value.
					val credentials = "${consumerConfig.clientId}:${consumerConfig.clientSecret}"
					val data = credentials.toByteArray()
					val encoded = Base64.encodeToString(data, Base64.NO_WRAP)
					val authToken = "Basic $encoded"

					instance.refreshAccessTokenWithToken(
						token = authToken,
						refreshToken = tokens.refreshToken,
						onRefreshTokenListener = object : IOnRefreshTokenListener {
							override fun onFailed(error: CynefenError) {
								continuation.resume(SdkResult.Failed(error))
							}

							override fun onSuccess(response: CynefenAuthenticateResponse?) {
								// A successful callback with no response body still counts as a
								// failure: it uses code -1 and is logged before resuming.
								if (response != null) {
									continuation.resume(SdkResult.Success(response.accessToken))
								} else {
									val responseIsNullError = "refreshAccessTokenWithToken response is null"
									val error = CynefenError(responseIsNullError, -1)
									AppLogger.errorLogger(Throwable(error.message))
									continuation.resume(SdkResult.Failed(error))
								}
							}
						},
					)
				} else {
					val instanceIsNullError = "CynefenSDKOnair instance is null"
					val error = CynefenError(instanceIsNullError, -1)
					AppLogger.errorLogger(Throwable(error.message))
					continuation.resume(SdkResult.Failed(error))
				}
			} else {
				continuation.resume(SdkResult.Success(tokens.accessToken.toString()))
			}
		}
	}

	/**
	 * Returns whatever the SDK's JWT decoder yields for the raw pass string.
	 */
	override fun getPassName(pass: String): String {
		return CynefenOnair.decodeJWTToken(pass)
	}

	/**
	 * Redeems the pass URI under the given display name; the return value is the data source's
	 * redeemPass result, unchanged.
	 */
	override suspend fun addPass(
		uri: String,
		displayName: String,
	) = repository.redeemPass(uri, displayName)
}
