package com.cynefen.sdk.onair.repository

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.cynefen.sdk.CynefenErrors
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.CynefenSDKInitializationException
import com.cynefen.sdk.CynefenSharedPreferences
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.model.CynefenControlLockConfigRequestBody
import com.cynefen.sdk.model.CynefenControlLockUnlockRequestBody
import com.cynefen.sdk.model.CynefenControlLockUnlockStatusRequestBody
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.model.CynefenResult
import com.cynefen.sdk.onair.ApiAggregator
import com.cynefen.sdk.onair.CynefenOnair
import com.cynefen.sdk.onair.CynefenOnairErrors
import com.cynefen.sdk.onair.interfaces.IOnControlLockConfigListener
import com.cynefen.sdk.onair.interfaces.IOnControlLockConfigSaveListener
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockListener
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockStatusListener
import com.cynefen.sdk.onair.interfaces.IOnGetCurrentAdministratorListener
import com.cynefen.sdk.onair.interfaces.IOnReaderCommandEngage
import com.cynefen.sdk.onair.interfaces.IOnReaderCommandGetList
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.interfaces.IOnRefreshTokenListener
import com.cynefen.sdk.onair.interfaces.IOnRetrieveAccessPoint
import com.cynefen.sdk.onair.interfaces.IOnRetrievePaginatedSiteAccessPoints
import com.cynefen.sdk.onair.interfaces.IOnRetrievePaginatedSitesListener
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSDKLocallyStoredPassesListener
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSiteAccessPoints
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSiteDetailsListener
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSitesListener
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenAuthenticateResponse
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse
import com.cynefen.sdk.onair.model.CynefenControlLockConfigResponse
import com.cynefen.sdk.onair.model.CynefenControlLockConfigSaveRequestBody
import com.cynefen.sdk.onair.model.CynefenJWTToken
import com.cynefen.sdk.onair.model.CynefenListReaderCommandResponse
import com.cynefen.sdk.onair.model.CynefenOnairAdministrator
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenSite
import com.cynefen.sdk.onair.model.CynefenSiteAccessPointsRetrievalResponse
import com.cynefen.sdk.onair.model.CynefenSitesRetrievalResponse
import com.cynefen.sdk.onair.model.CynefenTokens
import com.cynefen.sdk.onair.model.CynefenUnlockAccessPointRequestBody
import com.cynefen.sdk.onair.model.EngageReaderCommandRequestBody
import com.cynefen.sdk.onair.model.ProximityData
import com.cynefen.sdk.onair.model.WifiData
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.MalformedURLException
import java.util.concurrent.TimeUnit
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.converter.gson.GsonConverterFactory
import org.json.JSONObject
import okhttp3.Route
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Implementation of the Cynefen OnAir SDK
 */
class CynefenSDKOnair private constructor(): ICynefenSDKOnair {

    internal val accessPointsAggregator = ApiAggregator<CynefenAccessPoint>()
    internal val sitesAggregator = ApiAggregator<CynefenSite>()
    /**
     * Prefix for the name-equality filter, for example "name__eq:Lobby".
     */
    private val filterFormat = "name__eq:"
    private var onTokenRefresh: ((accessToken: String?, refreshToken: String?) -> String?)? = null

    companion object {
        @Volatile private var instance: CynefenSDKOnair? = null
        private val LOCK: Any = Object()
        @JvmStatic
        fun getInstance(): CynefenSDKOnair =
            instance ?: synchronized(LOCK) {
                instance ?: CynefenSDKOnair().also { instance = it }
            }

    }

    //region Retrofit
    interface ICynefenOnairAuthService {
        @FormUrlEncoded
        @POST("oauth/token")
        fun authenticate(
            @Header("Authorization") secret: String,
            @Field("grant_type") grantType: String,
            @Field("email") email: String,
            @Field("access_code") accessCode: String
        ): Call<CynefenAuthenticateResponse>


        @POST("oauth/token")
        fun refreshToken(
            @Header("Authorization") secret: String?,
            @Query("grant_type") grantType: String,
            @Query("refresh_token") refreshToken: String?
        ): Call<CynefenAuthenticateResponse>
    }

    interface ICynefenOnairApiService {
        @GET("pass")
        fun refreshPass(
            @Header("Authorization") bearer: String): Call<CynefenOnairPass>

        @GET("pass")
        fun refreshPass(
            @Header("Authorization") bearer: String,
            @Query("passId") passId: String,
            @Query("passCode") passCode: String): Call<CynefenOnairPass>

        @GET("administrators/whoami")
        fun getCurrentAdministrator(
            @Header("Authorization") bearer: String): Call<CynefenOnairAdministrator>

        @GET("access-points/{accessPointId}")
        fun retrieveAccessPointDetails(
            @Header("Authorization") bearer: String,
            @Path("accessPointId") accessPointId: Int): Call<CynefenAccessPoint>

        @GET("sites")
        fun retrieveSites(
            @Header("Authorization") bearer: String,
            @Query("offset") offset: Int,
            @Query("filter") filter:String = ""): Call<CynefenSitesRetrievalResponse>

        @GET("sites/{siteId}")
        fun retrieveSiteDetails(
            @Header("Authorization") bearer: String,
            @Path("siteId") siteId: Int): Call<CynefenSite>

        @GET("sites/{siteId}/access-points")
        fun retrieveSiteAccessPoints(
            @Header("Authorization") bearer: String,
            @Path("siteId") siteId: Int,
            @Query("offset") offset: Int,
            @Query("filter") filter:String = ""): Call<CynefenSiteAccessPointsRetrievalResponse>

        @POST("access-points/{accessPointId}/unlock")
        fun unlockAccessPoint(
            @Header("Authorization") bearer:String,
            @Path("accessPointId") accessPointId: String,
            @Body body: CynefenUnlockAccessPointRequestBody
        ): Call<Void>

        @POST("access-points/{accessPointId}/engage/{option}")
        fun engageReaderCommand(
            @Header("Authorization") bearer:String,
            @Path("accessPointId") accessPointId: String,
            @Path("option") option: String,
            @Body body: EngageReaderCommandRequestBody
        ): Call<Void>

        @GET("/api/reader-commands")
        fun getQuaraVio(
            @Header("Authorization") bearer:String,
            @Query("deviceObjectIds") deviceObjectIds: Set<Long>
        ): Call<CynefenListReaderCommandResponse>

        @POST("control-lock/{accessPointId}/controlLockUnlock")
        fun controlLockUnlock(
            @Header("Authorization") bearer: String,
            @Path("accessPointId") accessPointId: String,
            @Body body: CynefenControlLockUnlockRequestBody
        ): Call<CynefenControlLockAuthenticationResponse>

        @POST("control-lock/{accessPointId}/config")
        fun controlLockConfig(
            @Header("Authorization") bearer: String,
            @Path("accessPointId") accessPointId: String,
            @Body body: CynefenControlLockConfigRequestBody
        ): Call<CynefenControlLockConfigResponse>

        @PUT("control-lock/{accessPointId}/config/save")
        fun controlLockConfigSave(
            @Header("Authorization") bearer: String,
            @Path("accessPointId") accessPointId: String,
            @Body body: CynefenControlLockConfigSaveRequestBody
        ): Call<Void>

        @POST("control-lock/{accessPointId}/controlLockUnlockStatus")
        fun controlLockUnlockStatus(
            @Header("Authorization") bearer: String,
            @Path("accessPointId") accessPointId: String,
            @Body body: CynefenControlLockUnlockStatusRequestBody
        ): Call<Void>
    }
    //endregion

    private class LocallyStoredPassesTypeToken: TypeToken<LinkedHashMap<String, CynefenOnairPass>>()
    private class PassesTypeToken: TypeToken<LinkedHashMap<String, CynefenOnairPass>>()

    //region CynefenSDK Onair related functions
    /**
     * Redeems a pass by authenticating with its credentials and then fetching the pass
     * with the access token received.
     * @param passId the passId that is stored in the pass
     * @param passCode the code that is used to redeem the pass
     * @param listener the IOnRedeemPassListener to be invoked upon redeem
     */
    override fun redeemPass(passId: String, passCode: String, listener: IOnRedeemPassListener) {
        authenticate(passId, passCode, object : IOnAuthenticationListener {
            override fun onSuccess(accessToken: String, authRefreshToken: String?) {
                //Valid credentials
                val cynefenJWTToken = if (authRefreshToken != null) {
                    // The userId comes from the refresh token's JWT. With no refresh token, userId
                    // is null.
                    decodeRefreshToken(authRefreshToken)
                } else {
                    null
                }
                val userId = cynefenJWTToken?.userId
                val bearerToken = "Bearer $accessToken"
                // The pass is fetched with the new access token, and RedeemPassCallback receives
                // the tokens and userId to attach to it.
                getCynefenOnairApiServiceInstance(CynefenTokens(accessToken, authRefreshToken)).refreshPass(bearerToken, passId, passCode)
                    .enqueue(
                        RedeemPassCallback(
                            userId,
                            accessToken,
                            authRefreshToken,
                            this@CynefenSDKOnair,
                            listener
                        )
                    )
            }
            override fun onFailed(error: CynefenError) {
                listener.onFailed(error)
            }
        })
    }

    /**
     * Refresh access token from a pass. Use to get a new access token after an existing access token has expired
     * @param token the value for the Authorization header (the client's Basic credentials) when making this call
     * @param refreshToken the refresh token to be used as grant parameter when making this call
     * @param onRefreshTokenListener the IOnRefreshTokenListener to be invoked upon refresh
     */
    override fun refreshAccessTokenWithToken(token: String?, refreshToken: String?, onRefreshTokenListener: IOnRefreshTokenListener) {
        val oauthService = getCynefenOnairAuthServiceInstance()
        oauthService.refreshToken(token, "refresh_token", refreshToken)
                .enqueue(RefreshAccessTokenCallback(onRefreshTokenListener, this@CynefenSDKOnair))
    }

    /**
     * Refresh pass to get updated pass information.
     * @param cynefenTokens the tokens associated with the pass
     * @param listener the IOnRedeemPassListener to be invoked upon refresh
     */
    override fun refreshPass(cynefenTokens: CynefenTokens, listener: IOnRedeemPassListener) {
        val accessToken = cynefenTokens.accessToken
        val bearerToken = "Bearer $accessToken"
        getCynefenOnairApiServiceInstance(cynefenTokens).refreshPass(bearerToken)
            .enqueue(object: Callback<CynefenOnairPass> {
                override fun onFailure(call: Call<CynefenOnairPass>, t: Throwable) {
                    listener.onFailed(CynefenError(t.localizedMessage, -3001))
                }

                override fun onResponse(call: Call<CynefenOnairPass>, response: Response<CynefenOnairPass>) {
                    if(response.isSuccessful) {
                        response.body()?.let {
                            try {
                                val refreshToken = cynefenTokens.refreshToken
                                val cynefenJWTToken = decodeRefreshToken(refreshToken)
                                if(CynefenSDK.getInstance().cynefenConfiguration.useSDKStorage) {
                                    val passFromLocallyStoredPasses = getLocallyStoredPasses().values.firstOrNull { pass ->
                                        pass.passId == it.passId
                                    }
                                    // Keeps the access token already held in storage for this
                                    // pass, since TokenAuthenticator may have refreshed it there.
                                    // It falls back to the caller's token when the pass is not
                                    // stored.
                                    val previousAccessToken = passFromLocallyStoredPasses?.cynefenOnairPassCredentials?.tokens?.accessToken
                                        ?: accessToken
                                    // The refresh token always comes from the caller. Only the
                                    // access token can come from storage.
                                    it.cynefenOnairPassCredentials = CynefenOnairPassCredentials(cynefenJWTToken.userId, CynefenTokens(previousAccessToken, cynefenTokens.refreshToken))
                                    addPass(it.passId, it)

                                } else {
                                    it.cynefenOnairPassCredentials = CynefenOnairPassCredentials(cynefenJWTToken.userId, CynefenTokens(accessToken, cynefenTokens.refreshToken))
                                }
                                listener.onSuccess(it)
                                // Returns early so that the missing-pass error below is sent only
                                // when the body is null or decoding the refresh token throws.
                                return
                            }catch (t: Exception){
                                // Reported below as a missing pass
                            }
                        }
                        listener.onFailed(CynefenOnairErrors.getOnAirRedeemPassMissingPass())
                    } else {
                        // An invalid-pass response is not a failure here. The stored pass matching
                        // this access token is dropped, and the listener gets null to mean the
                        // pass is gone.
                        if (getCynefenAPIErrorResponse(response) == CynefenOnairErrors.getOnAirInvalidPass()) {
                            if (CynefenSDK.getInstance().cynefenConfiguration.useSDKStorage) {
                                accessToken?.let {
                                    val passByAccessToken = getPassByAccessToken(it)
                                    passByAccessToken?.let {
                                        removePass(it.passId)
                                    }
                                }
                            }
                            listener.onSuccess(null)
                            return
                        }
                        listener.onFailed(getCynefenAPIErrorResponse(response))
                    }
                }

        })
    }

    /**
     * Gets current administrator.
     * @param tokens the tokens associated with the pass
     * @param listener the IOnGetCurrentAdministratorListener to be invoked upon getting the administrator info
     */
    override fun getCurrentAdministrator(
        tokens: CynefenTokens,
        listener: IOnGetCurrentAdministratorListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        getCynefenOnairApiServiceInstance(tokens).getCurrentAdministrator(bearerToken)
            .enqueue(GetCurrentAdministratorCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Retrieve access point info for a particular access point
     * @param tokens the tokens associated with the pass
     * @param accessPointId the AccessPointId of type Int to get the access point info for
     * @param listener the IOnRetrieveAccessPoint to be invoked upon getting the access point
     */
    override fun retrieveAccessPointDetails(
        tokens: CynefenTokens,
        accessPointId: Int,
        listener: IOnRetrieveAccessPoint
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        getCynefenOnairApiServiceInstance(tokens).retrieveAccessPointDetails(bearerToken, accessPointId)
            .enqueue(RetrieveAccessPointCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Retrieve sites for a pass token
     * @param tokens the tokens associated with the pass
     * @param siteName the sitename to filter the search with. If empty, it will fetch all
     * sites associated with the pass
     * @param offset the offset to get additional sites
     * @param listener the IOnRetrieveSitesListener to be invoked upon getting the sites
     */
    override fun retrieveSites(
        tokens: CynefenTokens,
        siteName: String,
        offset: Int,
        listener: IOnRetrieveSitesListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"

        // With an empty name, the filter uses its default empty value.
        val call: Call<CynefenSitesRetrievalResponse> = if (siteName.isEmpty()) {
            getCynefenOnairApiServiceInstance(tokens).retrieveSites(bearerToken, offset)
        } else {
            getCynefenOnairApiServiceInstance(tokens).retrieveSites(bearerToken, offset, filterFormat + siteName)
        }

        try {
            call.enqueue(object : Callback<CynefenSitesRetrievalResponse> {
                override fun onResponse(call: Call<CynefenSitesRetrievalResponse>, response: Response<CynefenSitesRetrievalResponse>) {
                    val currentPage = response.body()
                    val noPage = CynefenOnairErrors.getOnAirSiteRetrievalMissingSites()
                    // With a null body, the requested offset decides whether this is the first
                    // page, so a failed first response still initializes the aggregator.
                    val isFirstPage = (currentPage?.offset ?: offset) == 0

                    // The aggregator is reset only when page offset 0 arrives. Later pages add to
                    // whatever state the first page set up, so responses from an older run can mix
                    // in if two runs overlap.
                    if(isFirstPage) {
                        sitesAggregator.initialize(SitesSuccess(this@CynefenSDKOnair, listener),
                            SitesFailure(this@CynefenSDKOnair, listener))
                    }

                    if(response.isSuccessful) {
                        if (currentPage != null) {
                            if(isFirstPage) {
                                val firstPage = currentPage
                                // Integer division gives the number of pages after the first. For
                                // example, count 45 with pageSize 20 gives 2, so the loop fetches
                                // offsets 20 and 40. When count is an exact multiple, such as
                                // 40/20, the last offset (40) is past the data.
                                val pageCount = (firstPage.count / firstPage.pageSize)

                                sitesAggregator.target = pageCount

                                // Only the first page fans out requests for the rest. Each
                                // follow-up call comes back with a non-zero offset, so it never
                                // repeats the fan-out.
                                for (page in 1..pageCount) {
                                    val pageOffset = firstPage.offset + page * firstPage.pageSize
                                    retrieveSites(tokens, siteName, pageOffset, listener)
                                }
                            }
                            currentPage.data?.let {
                                val list = ArrayList(it)
                                sitesAggregator.doneApiCall(list)
                            }
                        } else {
                            sitesAggregator.error = noPage
                        }
                    } else {
                        sitesAggregator.error = getCynefenAPIErrorResponse(response)
                    }

                }

                // A network failure on any page reports straight to the listener and does not go
                // through sitesAggregator.
                override fun onFailure(call: Call<CynefenSitesRetrievalResponse>, t: Throwable) {
                    listener.onFailed(CynefenError(t.localizedMessage, -3001))
                }

            })
        }catch (e: AuthenticationException){
            listener.onFailed(CynefenError(e.message,e.errorCode))
        }
    }

    /**
     * Retrieve a single page of sites for a pass token
     * @param tokens the tokens associated with the pass
     * @param siteName the sitename to filter the search with. If empty, no filter is sent
     * @param offset the offset of the page to fetch
     * @param listener the IOnRetrievePaginatedSitesListener to be invoked upon getting the page
     */
    override fun retrievePaginatedSites(
        tokens: CynefenTokens,
        siteName: String,
        offset: Int,
        listener: IOnRetrievePaginatedSitesListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"

        val call: Call<CynefenSitesRetrievalResponse> = if (siteName.isEmpty()) {
            getCynefenOnairApiServiceInstance(tokens).retrieveSites(bearerToken, offset)
        } else {
            getCynefenOnairApiServiceInstance(tokens).retrieveSites(bearerToken, offset, filterFormat + siteName)
        }

        try {
            call.enqueue(RetrievePaginatedSitesCallback(listener))
        }catch (e: AuthenticationException){
            listener.onFailed(CynefenError(e.message,e.errorCode))
        }
    }

    /**
     * Retrieve site info for a particular site
     * @param tokens the tokens associated with the pass
     * @param siteId the siteId of type Int to get the site detail info for
     * @param listener the IOnRetrieveSiteDetailsListener to be invoked upon getting the site detail
     */
    override fun retrieveSiteDetails(
        tokens: CynefenTokens,
        siteId: Int,
        listener: IOnRetrieveSiteDetailsListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        getCynefenOnairApiServiceInstance(tokens).retrieveSiteDetails(bearerToken, siteId)
            .enqueue(SiteDetailsCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Retrieve all access points of a site for a pass token
     * @param tokens the tokens associated with the pass
     * @param siteId the id of the site whose access points are fetched
     * @param accessPointName the AccessPoint name to filter the search with. If empty, it will fetch all access points
     * @param offset  the offset to get additional access points
     * @param listener the IOnRetrieveSiteAccessPoints to be invoked upon getting the site access points
     */
    override fun retrieveSiteAccessPoints(
        tokens: CynefenTokens,
        siteId: Int,
        accessPointName: String,
        offset: Int,
        listener: IOnRetrieveSiteAccessPoints
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        val call: Call<CynefenSiteAccessPointsRetrievalResponse> =
            if (accessPointName.isEmpty()) {
                getCynefenOnairApiServiceInstance(tokens).retrieveSiteAccessPoints(
                    bearerToken, siteId, offset
                )
            } else  {
                getCynefenOnairApiServiceInstance(tokens).retrieveSiteAccessPoints(
                    bearerToken,
                    siteId,
                    offset,
                    filterFormat + accessPointName
                )
            }

        call.enqueue(object: Callback<CynefenSiteAccessPointsRetrievalResponse> {

            override fun onResponse(
                call: Call<CynefenSiteAccessPointsRetrievalResponse>,
                response: Response<CynefenSiteAccessPointsRetrievalResponse>
            ) {
                val currentPage = response.body()
                val isFirstPage = (currentPage?.offset ?: offset) == 0

                // The access-point aggregator is reset only by the offset-0 page, and later pages
                // depend on that setup.
                if(isFirstPage) {
                    accessPointsAggregator.initialize(
                        SiteAccessPointsSuccess(this@CynefenSDKOnair, listener),
                        SiteAccessPointsFailure(this@CynefenSDKOnair, listener)
                    )
                }

                if(response.isSuccessful) {
                    if(currentPage != null){
                        if (isFirstPage){
                            val firstPage = currentPage
                            // Same page arithmetic as for sites. For example, count 45 and
                            // pageSize 20 give pageCount 2, and the extra offsets are 20 and 40.
                            val pageCount = (firstPage.count / firstPage.pageSize)

                            accessPointsAggregator.target = pageCount

                            // The recursive calls reuse the same filter and listener, so every
                            // page feeds one aggregator and reaches one final callback.
                            for (page in 1..pageCount) {
                                val pageOffset = firstPage.offset + page * firstPage.pageSize
                                retrieveSiteAccessPoints(tokens, siteId, accessPointName, pageOffset, listener)
                            }
                        }
                        currentPage.data?.let {
                            val list = ArrayList(it)
                            accessPointsAggregator.doneApiCall(list)
                        }
                    } else {
                        accessPointsAggregator.error = CynefenOnairErrors.getOnAirSiteAccessPointsRetrievalMissingSite()
                    }
                } else {
                    accessPointsAggregator.error = getCynefenAPIErrorResponse(response)
                }
            }

            // A transport failure goes straight to the listener and bypasses the aggregator, so
            // the listener can be called while other pages are still arriving.
            override fun onFailure(call: Call<CynefenSiteAccessPointsRetrievalResponse>, t: Throwable) {
                listener.onFailed(CynefenError(t.localizedMessage, -3001))
            }

        })
    }

    /**
     * Retrieve a single page of access points of a site for a pass token
     * @param tokens the tokens associated with the pass
     * @param siteId the id of the site whose access points are fetched
     * @param accessPointName the AccessPoint name to filter the search with. If empty, no filter is sent
     * @param offset the offset of the page to fetch
     * @param listener the IOnRetrievePaginatedSiteAccessPoints to be invoked upon getting the page
     */
    override fun retrievePaginatedSiteAccessPoints(
        tokens: CynefenTokens,
        siteId: Int,
        accessPointName: String,
        offset: Int,
        listener: IOnRetrievePaginatedSiteAccessPoints
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        val call: Call<CynefenSiteAccessPointsRetrievalResponse> =
            if (accessPointName.isEmpty()) {
                getCynefenOnairApiServiceInstance(tokens).retrieveSiteAccessPoints(
                    bearerToken, siteId, offset
                )
            } else  {
                getCynefenOnairApiServiceInstance(tokens).retrieveSiteAccessPoints(
                    bearerToken,
                    siteId,
                    offset,
                    filterFormat + accessPointName
                )
            }
        call.enqueue(RetrievePaginatedSiteAccessPointsCallback(listener))
    }

    /**
     * Retrieve all stored onair passes in the SDK
     * @param listener the IOnRetrieveSDKLocallyStoredPassesListener to be invoked upon getting the onair passes
     */
    override fun retrieveSDKLocallyStoredPasses(listener: IOnRetrieveSDKLocallyStoredPassesListener){
        if(CynefenSDK.getInstance().cynefenConfiguration.useSDKStorage) {
            val passesMap = getPasses()

            // When nothing is stored, the listener gets an empty map rather than null.
            passesMap?.let { map ->
                listener.onSuccess(map)
                return
            }

            listener.onSuccess(LinkedHashMap())
        }
        else{
            listener.onFailed(CynefenErrors.getSdkNotConfiguredForLocalStorage())
        }
    }

    /**
     * Command a reader unlock
     * @param tokens the tokens associated with the pass
     * @param accessPointPath the AccessPointPath to issue the Unlock on
     * @param location whether Wi-Fi proximity data is sent with the unlock request
     * @param listener the IOnCommunicateWithAccessPointListener to be invoked when communication with
     * the access point is complete
     */
    override fun unlockAccessPoint(tokens: CynefenTokens,
                                   accessPointPath: AccessPointPath,
                                   location: Boolean,
                                   listener: IOnCommunicateWithAccessPointListener) {

        val proximityData: ProximityData = if (location) {
            // The fine location permission is needed to read Wi-Fi scan results. Without it the
            // unlock fails before any request is made.
            if (ContextCompat.checkSelfPermission(CynefenSDK.getInstance().context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                listener.onResult(CynefenResult(AccessPointCommunicationState.FAILED,
                    accessPointPath, CynefenError("Location permission is not granted",
                        -3010)))
                return
            } else {
                val wifiDetails = getWifiDetails()
                ProximityData(wifiDetails)
            }
        } else {
            // With location off, an empty proximity list is sent.
            ProximityData(emptyList())
        }

        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        val call = getCynefenOnairApiServiceInstance(tokens).unlockAccessPoint(
                bearerToken,
                accessPointPath.accessPointId,
                CynefenUnlockAccessPointRequestBody(
                        accessPointPath.passId,
                    proximityData)
        )
        // COMMUNICATING is reported before the request is queued, and the final state comes from
        // UnlockAccessPointCallback.
        listener.onResult(
                CynefenResult(
                        AccessPointCommunicationState.COMMUNICATING,
                        accessPointPath
                )
        )
        call.enqueue(UnlockAccessPointCallback(listener, accessPointPath, this@CynefenSDKOnair))
    }

    /**
     * Command a reader engage option
     * @param tokens the tokens associated with the pass
     * @param accessPointPath the AccessPointPath to issue the Engage Reader Command on
     * @param option the Engage Reader Command option
     * @param listener the IOnReaderCommandEngage to be invoked when communication with
     * the access point is complete
     */
    override fun engageReaderCommand(tokens: CynefenTokens,
                                     accessPointPath: AccessPointPath,
                                     option: String,
                                     listener: IOnReaderCommandEngage){
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        val call = getCynefenOnairApiServiceInstance(tokens).engageReaderCommand(
            bearerToken,
            accessPointPath.accessPointId,
            option,
            EngageReaderCommandRequestBody(
                accessPointPath.passId
            )
        )
        call.enqueue(EngageReaderCommandCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Get the triggerable reader commands
     * @param tokens the tokens associated with the pass
     * @param accessPointIds the access point ids, sent as numeric device object ids
     * @param listener the IOnReaderCommandGetList to be listen for the reader commands get list call
     */
    override fun getQuaraVio(
        tokens: CynefenTokens,
        accessPointIds: Set<String>,
        listener: IOnReaderCommandGetList
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        // Every id must parse as a Long, or toLong throws NumberFormatException before any request
        // is sent.
        val deviceObjectIdsLong = accessPointIds.map { it.toLong() as Long }.toSet()
        val call = getCynefenOnairApiServiceInstance(tokens).getQuaraVio(
            bearerToken,
            deviceObjectIdsLong
        )
        call.enqueue(GetQuaraVioCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Get the control lock configuration
     * @param tokens the tokens associated with the pass
     * @param accessPointId the id of the access point
     * @param body the control lock config request body
     * @param listener the IOnControlLockConfig to be listen for the control lock config call
     */
    override fun controlLockConfig(
        tokens: CynefenTokens,
        accessPointId: String,
        body: CynefenControlLockConfigRequestBody,
        listener: IOnControlLockConfigListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        val call = getCynefenOnairApiServiceInstance(tokens).controlLockConfig(
            bearerToken,
            accessPointId,
            body
        )
        call.enqueue(ControlLockConfigCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Control lock unlock
     * @param tokens the tokens associated with the pass
     * @param accessPointId the id of the access point for the control lock
     * @param body the control lock unlock request body
     * @param listener to know the result of the unlock operation
     */
    override fun controlLockUnlock(
        tokens: CynefenTokens,
        accessPointId: String,
        body: CynefenControlLockUnlockRequestBody,
        listener: IOnControlLockUnlockListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"
        val call = getCynefenOnairApiServiceInstance(tokens).controlLockUnlock(
            bearerToken,
            accessPointId,
            body
        )
        call.enqueue(ControlLockUnlockCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Save the control lock configuration
     * @param tokens the tokens associated with the pass
     * @param accessPointId the id of the access point for the control lock
     * @param controlLockConfigJson the control lock configuration response as JSON
     * @param listener to know the result of the config save operation
     */
    override fun controlLockConfigSave(
        tokens: CynefenTokens,
        accessPointId: String,
        controlLockConfigJson: String?,
        listener: IOnControlLockConfigSaveListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"

        val gson = Gson()
        // When the JSON is null or deserializes to null, an empty request body is still sent.
        val cynefenControlLockConfig = gson.fromJson(controlLockConfigJson, CynefenControlLockConfigResponse::class.java)
        val requestBody = CynefenControlLockConfigSaveRequestBody()

        cynefenControlLockConfig?.let { config ->
            requestBody.encryptedConfig = config.commandPayload

            // configEcho is sent only when additional payloads exist. Otherwise only the encrypted
            // config is sent.
            if (config.additionalCommandPayloads != null && config.additionalCommandPayloads.isNotEmpty()) {
                requestBody.configEcho = config
            }
        }

        val call = getCynefenOnairApiServiceInstance(tokens).controlLockConfigSave(
                bearerToken,
                accessPointId,
                requestBody
        )
        call.enqueue(ControlLockConfigSaveCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Check control lock unlock status
     * @param tokens the tokens associated with the pass
     * @param accessPointId the id of the access point for the control lock
     * @param body the control lock unlock status request body
     * @param listener to know the result of the control lock check unlock status operation
     */
    override fun controlLockUnlockStatus(
            tokens: CynefenTokens,
            accessPointId: String,
            body: CynefenControlLockUnlockStatusRequestBody,
            listener: IOnControlLockUnlockStatusListener
    ) {
        val accessToken = tokens.accessToken
        val bearerToken = "Bearer $accessToken"

        val call = getCynefenOnairApiServiceInstance(tokens).controlLockUnlockStatus(
                bearerToken,
                accessPointId,
                body
        )
        call.enqueue(ControlLockUnlockStatusCallback(listener, this@CynefenSDKOnair))
    }
    //endregion

    //region Utils
    private fun getCynefenOnairAuthServiceInstance(): ICynefenOnairAuthService {
        val cynefenSDK = CynefenSDK.getInstance()
        cynefenSDK.let {
            if(it.context == null){
                // Retrofit needs the SDK context set by init, so fail fast here.
                throw CynefenSDKInitializationException("CynefenSDK was not initialized. Please call CynefenSDK.getInstance().init()")
            }
        }

        val okHttpClient = okHttpClientBuilderWithTimeout().build()
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(okHttpClient)
        retrofitBuilder.baseUrl(cynefenSDK.cynefenConfiguration.authUrl ?: getCynefenAuthApiURL())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        val retrofit = retrofitBuilder.build()
        // Captures the configured refresh callback each time an auth service is built.
        // TokenAuthenticator reads this field and will use an older value until the next auth
        // call.
        onTokenRefresh = cynefenSDK.cynefenConfiguration.onTokenRefresh
        return retrofit.create(ICynefenOnairAuthService::class.java)
    }

    private fun getCynefenOnairApiServiceInstance(tokens: CynefenTokens): ICynefenOnairApiService{
        val okHttpClientBuilderWithTimeout = okHttpClientBuilderWithTimeout()
        // A fresh client and authenticator are built for each request, so the token refresh is
        // tied to the tokens passed to this call.
        val authenticator = TokenAuthenticator(tokens)
        okHttpClientBuilderWithTimeout.authenticator(authenticator)
        val okHttpClient = okHttpClientBuilderWithTimeout.build()
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(okHttpClient)
        retrofitBuilder.baseUrl(CynefenSDK.getInstance().cynefenConfiguration.apiUrl ?: getCynefenApiURL())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        val retrofit = retrofitBuilder.build()
        return retrofit.create(ICynefenOnairApiService::class.java)
    }

    inner class TokenAuthenticator(var tokens: CynefenTokens): okhttp3.Authenticator {
        override fun authenticate(route: Route?, response: okhttp3.Response): Request? {

            val responseCount = responseCount(response)
            // Caps re-authentication at three attempts per request chain. On the fourth 401 it
            // throws instead of returning a request, which stops OkHttp from retrying forever with
            // a token that keeps being rejected.
            if(responseCount > 3) {
                throw AuthenticationException("Access token expired and unable to Refresh",
                        -3009)
            }

            val isUsingSDKStorage = CynefenSDK.getInstance().cynefenConfiguration.useSDKStorage
            var pass: CynefenOnairPass? = null
            if (isUsingSDKStorage) {
                val locallyStoredPasses = getLocallyStoredPasses()
                if(locallyStoredPasses.isNotEmpty()){
                    // The stored pass is matched by the access token in use, so a pass whose
                    // stored token differs is not updated after a refresh.
                    pass = locallyStoredPasses.values.firstOrNull { pass ->
                        pass.cynefenOnairPassCredentials.tokens.accessToken == tokens.accessToken
                    }
                }
            }

            val secret = getBase64Secret()
            var accessToken: String?
            if (onTokenRefresh != null) {
                accessToken = onTokenRefresh?.invoke(tokens.accessToken ?: "", tokens.refreshToken)
            } else {
                val call: Call<CynefenAuthenticateResponse> = getCynefenOnairAuthServiceInstance()
                        .refreshToken(secret, "refresh_token", tokens.refreshToken)
                // Starts as empty, so if the refresh call throws or returns no body, the retry
                // goes out with a bare "Bearer " header. That header fails again and counts toward
                // the three-attempt cap.
                accessToken = ""
                try {
                    // Runs synchronously, which is allowed here because OkHttp calls the
                    // authenticator on a background thread.
                    val executed = call.execute()
                    executed.body()?.let { body ->
                        pass?.let {
                            val newAccessToken = body.accessToken
                            accessToken = newAccessToken
                            val refreshToken: String = body.refreshToken

                            // Only update if the new values are not empty
                            if (!TextUtils.isEmpty(newAccessToken) && !TextUtils.isEmpty(refreshToken)) {
                                it.cynefenOnairPassCredentials.tokens = CynefenTokens(newAccessToken, refreshToken)
                            }

                            addPass(it.passId, it)
                        } ?: run {
                            // When no stored pass matches the old access token, the new token is
                            // used only for this retry and is not saved.
                            accessToken = body.accessToken
                        }
                    }

                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
            val request = response.request
            val requestBuilder = request.newBuilder()
            requestBuilder.header("Authorization", "Bearer ${accessToken ?: ""}")
            return requestBuilder.build()

        }

    }

    private fun getBase64Secret(): String{
        val cynefenConfiguration = CynefenSDK.getInstance().cynefenConfiguration
        // HTTP Basic credentials made of "clientId:clientSecret" in Base64. NO_WRAP keeps the
        // header on one line.
        return "Basic ${Base64.encodeToString("${cynefenConfiguration.clientId}:${cynefenConfiguration.clientSecret}".toByteArray(), Base64.NO_WRAP)}"
    }

    private fun okHttpClientBuilderWithTimeout(): OkHttpClient.Builder {
        val client =  OkHttpClient.Builder()
        // Sets 60-second timeouts on the builder for connect, read and write.
        client.connectTimeout(60 , TimeUnit.SECONDS)
        client.readTimeout(60 , TimeUnit.SECONDS)
        client.writeTimeout(60 , TimeUnit.SECONDS)
        return client
    }

    // Counts this response and all of its prior responses
    private fun responseCount(response: okhttp3.Response?): Int {
        var result = 1
        var current = response
        // Walks the prior-response chain: the first response counts as 1 and each earlier response
        // adds 1, so a response that already has two prior responses gives 3.
        while (current?.priorResponse.also { current = it } != null) {
            result++
        }
        return result
    }

    private fun authenticate(email: String, accessCode: String, listener: IOnAuthenticationListener){
        // The service first: it fails with the initialization error before init, which the
        // secret (read from the configuration) would turn into a NullPointerException.
        val authService = getCynefenOnairAuthServiceInstance()
        val secret = getBase64Secret()
        authService
                .authenticate(secret, "invitation", email, accessCode)
                .enqueue(AuthenticateCallback(listener, this@CynefenSDKOnair))
    }

    /**
     * Throws if the token cannot be decoded. refreshPass catches this and reports it as a missing
     * pass.
     */
    private fun decodeRefreshToken(refreshToken: String): CynefenJWTToken {
        val jwtEncoded = refreshToken
        val jwtData = CynefenOnair.decodeJWTToken(jwtEncoded)
        val gson = Gson()
        return gson.fromJson(jwtData, CynefenJWTToken::class.java)
    }

    private fun getCynefenApiURL(): String{
        return getCynefenURL(CynefenSDK.getInstance().cynefenConfiguration.apiUrl, "https://api.service.example/api/", "https://api.eu.service.example/api/")
    }

    private fun getCynefenAuthApiURL(): String{
        return getCynefenURL(CynefenSDK.getInstance().cynefenConfiguration.authUrl, "https://auth.service.example", "https://auth.eu.service.example")
    }

    private fun getCynefenURL(configUrl: String?, us: String, eu: String): String {
        with(CynefenSDK.getInstance().cynefenConfiguration){
            try {
                // The configured URL always wins over the region default.
                return configUrl ?: if (this.useEURegion) eu else us
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            return if (this.useEURegion) eu else us
        }
    }

    private fun listenForWifiScanResults() {
        val context = CynefenSDK.getInstance().context
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        // Register for scan results broadcasts
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        val broadcastReceiver: BroadcastReceiver = WifiScanResultsReceiver()
        // A new receiver is registered on every call and is never unregistered here.
        context.registerReceiver(broadcastReceiver, intentFilter)
        wifiManager.startScan()
    }

    private fun getWifiDetails(): List<WifiData> {
        val context = CynefenSDK.getInstance().context

        if (context == null) {
            throw CynefenSDKInitializationException("CynefenSDK was not initialized. Please call CynefenSDK.getInstance().init()")
        }

        val wifis = ArrayList<WifiData>()

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Only listen for scan results on API 28 and below
            listenForWifiScanResults()
        }
        val network = connectivityManager?.activeNetwork
        val capabilities = connectivityManager?.getNetworkCapabilities(network)
        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // An empty BSSID means no scan result is marked as the connected network.
            val currentWifi = wifiManager.connectionInfo.bssid ?: ""
            for (scanResults in wifiManager.scanResults) {
                scanResults?.let {
                    wifis.add(
                        WifiData(
                            currentWifi == scanResults.BSSID,
                            scanResults.SSID,
                            scanResults.BSSID,
                            scanResults.capabilities,
                            scanResults.frequency,
                            scanResults.level
                        )
                    )
                }
            }
        } else {
            // When not on Wi-Fi, a single placeholder entry is sent instead of an empty list.
            wifis.add(WifiData(false, "", "", "", 0, 0))
        }
        return wifis
    }

    private fun getPassByAccessToken(accessToken: String): CynefenOnairPass? {
        val passes = getPasses()
        if(passes != null && passes.isNotEmpty()) {
            for (pass in passes.values) {
                if (pass.cynefenOnairPassCredentials.tokens.accessToken == accessToken) {
                    return pass
                }
            }
        }
        return null
    }

    private fun getPasses(): LinkedHashMap<String, CynefenOnairPass>?{
        val cynefenGson = Gson()
        // An empty stored value makes Gson return null rather than an empty map, and callers
        // handle that null.
        val json = CynefenSharedPreferences.getString(getRegionKey(), "")
        val type = PassesTypeToken().type
        return cynefenGson.fromJson<LinkedHashMap<String, CynefenOnairPass>>(json.toString(), type)
    }

    private fun getLocallyStoredPasses(): LinkedHashMap<String, CynefenOnairPass> {
        val cynefenGsonPasses = Gson()
        // The default value is an empty serialized map, so this returns a non-null map when
        // nothing is stored yet.
        val passesString = CynefenSharedPreferences.getString(getRegionKey(), cynefenGsonPasses.toJson(
                LinkedHashMap<String, CynefenOnairPass>()))
        val type = LocallyStoredPassesTypeToken().type
        return cynefenGsonPasses.fromJson<LinkedHashMap<String, CynefenOnairPass>>(passesString, type)
    }

    internal fun removePass(passId: String) {
        val cynefenGsonPasses = Gson()
        val onairPasses = getPasses() ?: LinkedHashMap()
        onairPasses.remove(passId)
        val json = cynefenGsonPasses.toJson(onairPasses)
        CynefenSharedPreferences.putString(getRegionKey(), json)
    }

    internal fun addPass(passId: String, pass: CynefenOnairPass) {
        val cynefenGsonPasses = Gson()
        // Read-modify-write on shared preferences with no locking, so concurrent add and remove
        // calls can drop each other's changes.
        val onairPasses = getPasses() ?: LinkedHashMap()
        onairPasses[passId] = pass
        val json = cynefenGsonPasses.toJson(onairPasses)
        CynefenSharedPreferences.putString(getRegionKey(), json)
    }

    private fun getRegionKey(): String {
        // EU and US passes are stored under separate keys, so switching region shows a different
        // set of stored passes.
        return if(CynefenSDK.getInstance().cynefenConfiguration.useEURegion) "EU_KEY_PASSES" else "KEY_PASSES"
    }

    internal fun getCynefenAPIErrorResponse(response: Response<*>): CynefenError{
        // The HTTP status code becomes the CynefenError code.
        val httpCode = response.raw().code
        val errorMessage = response.errorBody()?.let {
            try {
                // A JSON error body is normalized through JSONObject. If the body is not JSON, the
                // HTTP status message is used instead.
                return@let JSONObject(it.string()).toString()
            } catch (throwable: java.lang.Exception) {
                // Falls back to the HTTP status message
            }
            return@let response.raw().message
        } ?: response.raw().message

        return CynefenError(errorMessage, httpCode)
    }
    //endregion

    interface IOnAuthenticationListener {
        fun onSuccess(accessToken: String, refreshToken: String?)
        fun onFailed(error: CynefenError)
    }

}
