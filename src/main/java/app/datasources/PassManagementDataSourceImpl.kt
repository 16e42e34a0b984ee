/*
 * Calls a remote pass service over HTTP through Retrofit, sending a Firebase ID token from the
 * auth service as a header on each request and converting each outcome into an SdkResult. Each
 * operation first obtains a user and an ID token, then calls the shared PassApi instance, which
 * setRegion can replace with one aimed at another region's base URL. Unsuccessful HTTP responses
 * are turned into errors by parseError, while thrown exceptions become failures with fixed
 * negative codes.
 */
package app.datasources

import app.di.AuthClientDefaults
import app.result.SdkResult
import datasource.PassManagementDataSource
import region.FirebaseRegion
import com.cynefen.pass.domain.models.RedeemPassResponse
import com.cynefen.pass.models.AddSmartHomePassToFirebaseBody
import com.cynefen.pass.repositories.models.FirebasePassManagementResponseErrorBody
import com.cynefen.sdk.model.CynefenError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import firebase.CynefenFirebaseService
import kotlinx.coroutines.tasks.await
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

class PassManagementDataSourceImpl(private val authManager: CynefenFirebaseService) : PassManagementDataSource {

    private val client = OkHttpClient.Builder().build()
    /**
     * Points at the United States base URL until setRegion swaps it.
     */
    private var api = Retrofit.Builder()
        .client(client)
        .baseUrl(AuthClientDefaults.baseUrlFor(FirebaseRegion.FIREBASE_UNITED_STATES))
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(PassApi::class.java)

    /**
     * The code always comes from the HTTP status. The message starts as the status text, switches
     * to a generic text when an error body exists, and finally becomes the parsed body's error
     * field if the JSON reads. So a 404 with an unparseable body reports 404 with the generic
     * message.
     */
    private fun parseError(response: Response<*>): CynefenError {
        val code = response.raw().code
        val gson = Gson()
        var message = response.raw().message

        response.errorBody()?.let {
            message = "Something went wrong, please try again."
            try {
                val errorResponse = gson.fromJson(it.charStream(), FirebasePassManagementResponseErrorBody::class.java)
                message = errorResponse.error.toString()
            } catch (exception: JsonParseException) {
                // Unreadable error body: keep the generic message
            }
        }
        return CynefenError(message, code)
    }

    /**
     * Reuses the single OkHttpClient, so region changes keep the same connection pool.
     */
    private fun buildApi(region: FirebaseRegion): PassApi {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(AuthClientDefaults.baseUrlFor(region))
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(PassApi::class.java)
    }

    /**
     * The pass and addPass calls report their result through the HTTP status only. Their bodies
     * are typed as Unit and are not read.
     */
    interface PassApi {
        @GET("pass")
        suspend fun getPass(@Header("id_token") idToken: String?): Response<Unit>

        @POST("pass/redeem")
        suspend fun redeemPass(
            @Header("email") email: String,
            @Header("access_code") access_code: String,
            @Header("id_token") idToken: String?
        ): Response<RedeemPassResponse>

        @POST("pass/addPass")
        suspend fun addSmartHomePass(@Header("id_token") idToken: String?, @Body request: AddSmartHomePassToFirebaseBody): Response<Unit>
    }

    override fun setRegion(region: FirebaseRegion) {
        api = buildApi(region)
    }

    override suspend fun addSmartHomePass(deviceId: String): SdkResult<Unit> {
        // In the US region a missing user is replaced by an anonymous session
        val user = this.authManager.auth().currentUser ?: if (this.authManager.region() == FirebaseRegion.FIREBASE_UNITED_STATES) {
            // Awaits the anonymous sign-in, then reads currentUser again. This step is outside the
            // try below, so a sign-in exception propagates to the caller.
            this.authManager.auth().signInAnonymously().await()
            this.authManager.auth().currentUser
        } else {
            return SdkResult.Failed(
                CynefenError(
                    "user is no longer signed in",
                    -10001
                )
            )
        }

        // With forceRefresh false, the cached token is reused unless it has expired. A null user
        // or token gives -10001.
        val idToken = user?.getIdToken(false)?.await() ?: return SdkResult.Failed(
            CynefenError(
                "user is no longer signed in",
                -10001
            )
        )

        return try {
            val apiResponse = this.api.addSmartHomePass(idToken.token, AddSmartHomePassToFirebaseBody(deviceId))
            if (apiResponse.isSuccessful) {
                SdkResult.Success(Unit)
            } else {
                SdkResult.Failed(parseError(apiResponse))
            }
        } catch (e: Exception) {
            // Any thrown exception, such as a network error, maps to -3001, using its localized
            // message.
            SdkResult.Failed(CynefenError(e.localizedMessage, -3001))
        }
    }

    /**
     * Unlike addSmartHomePass, this has no anonymous fallback.
     */
    override suspend fun redeemPass(email: String, accessCode: String): SdkResult<RedeemPassResponse> {
        val user = this.authManager.auth().currentUser ?: return SdkResult.Failed(
            CynefenError(
                "user is no longer signed in",
                -10001
            )
        )

        return try {
            // Because the token fetch sits inside the try, its failure comes back as a Failed
            // result rather than a thrown exception.
            val idToken = user.getIdToken(false).await()
            val apiResponse = api.redeemPass(email, accessCode, idToken.token)
            val responseBody = apiResponse.body()
            // A 2xx response with an empty body also goes to parseError, which then has no error
            // body and reports the status code and text.
            if (apiResponse.isSuccessful && responseBody != null) {
                SdkResult.Success(responseBody)
            } else {
                SdkResult.Failed(parseError(apiResponse))
            }
        } catch (e: Exception) {
            // Exceptions here reuse -10001, the same code as the signed-out case.
            SdkResult.Failed(CynefenError(e.message, -10001))
        }
    }

    override suspend fun refreshPass(): SdkResult<Unit> {
        // A failed isSignedIn check gives -10001, while a null currentUser after passing it gives
        // -3001.
        if (!this.authManager.isSignedIn()) {
            return SdkResult.Failed(
                CynefenError(
                    "user is no longer signed in",
                    -10001
                )
            )
        }
        val user = this.authManager.auth().currentUser ?: return SdkResult.Failed(
            CynefenError(
                "user is no longer signed in",
                -3001
            )
        )

        return try {
            val idToken = user.getIdToken(false).await()
            val apiResponse = this.api.getPass(idToken.token)
            if (apiResponse.isSuccessful) {
                SdkResult.Success(Unit)
            } else {
                SdkResult.Failed(parseError(apiResponse))
            }
        } catch (e: Exception) {
            SdkResult.Failed(CynefenError(e.message, -3001))
        }
    }
}
