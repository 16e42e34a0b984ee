/*
 * Declares the internal contract for the SDK's online operations: token refresh, administrator
 * lookup, site and access-point listing, pass redemption and storage, reader commands, and lock
 * control. No method returns a value; each one hands its outcome to the listener passed as its
 * last argument. Every method except refreshAccessTokenWithToken, redeemPass and
 * retrieveSDKLocallyStoredPasses takes CynefenTokens.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.model.CynefenControlLockConfigRequestBody
import com.cynefen.sdk.model.CynefenControlLockUnlockRequestBody
import com.cynefen.sdk.model.CynefenControlLockUnlockStatusRequestBody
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
import com.cynefen.sdk.onair.model.CynefenTokens

/**
 * Silences a static-analysis warning about how many functions this interface declares.
 */
@Suppress("TooManyFunctions")
internal interface ICynefenSDKOnair {
    /**
     * This is the only method that takes its tokens as two nullable strings instead of a
     * CynefenTokens value.
     */
    fun refreshAccessTokenWithToken(token: String?, refreshToken: String?, onRefreshTokenListener: IOnRefreshTokenListener)

    fun getCurrentAdministrator(tokens: CynefenTokens, listener: IOnGetCurrentAdministratorListener)

    /**
     * The non-default listener comes after the defaulted search and page, so callers that omit
     * those must pass listener by name. Implementations cannot redeclare these defaults, because
     * Kotlin overrides always use the interface's defaults.
     */
    fun retrieveSites(tokens: CynefenTokens, search: String = "", page: Int = 0, listener: IOnRetrieveSitesListener)

    /**
     * Takes the same arguments as retrieveSites but reports through a paginated-results listener
     * type.
     */
    fun retrievePaginatedSites(
        tokens: CynefenTokens,
        search: String = "",
        page: Int = 0,
        listener: IOnRetrievePaginatedSitesListener
    )

    fun retrieveSiteDetails(tokens: CynefenTokens, siteId: Int, listener: IOnRetrieveSiteDetailsListener)

    /**
     * Takes no CynefenTokens, unlike refreshPass, which reports through the same
     * IOnRedeemPassListener type.
     */
    fun redeemPass(passId: String, passCode: String, listener: IOnRedeemPassListener)

    fun refreshPass(tokens: CynefenTokens, listener: IOnRedeemPassListener)

    fun retrieveSDKLocallyStoredPasses(listener: IOnRetrieveSDKLocallyStoredPassesListener)

    /**
     * keepOpen is passed through with the path; the outcome arrives as a CynefenResult on the
     * listener.
     */
    fun unlockAccessPoint(
        tokens: CynefenTokens,
        accessPointPath: AccessPointPath,
        keepOpen: Boolean,
        listener: IOnCommunicateWithAccessPointListener
    )

    /**
     * The same named-argument rule as in retrieveSites applies to filter and page here and in
     * retrievePaginatedSiteAccessPoints.
     */
    fun retrieveSiteAccessPoints(
        tokens: CynefenTokens,
        siteId: Int,
        filter: String = "",
        page: Int = 0,
        listener: IOnRetrieveSiteAccessPoints
    )

    fun retrievePaginatedSiteAccessPoints(
        tokens: CynefenTokens,
        siteId: Int,
        filter: String = "",
        page: Int = 0,
        listener: IOnRetrievePaginatedSiteAccessPoints
    )

    fun retrieveAccessPointDetails(tokens: CynefenTokens, accessPointId: Int, listener: IOnRetrieveAccessPoint)

    /**
     * accessPointIds is a Set, so duplicate ids collapse before the call. The ids are strings
     * here, while retrieveAccessPointDetails takes an Int.
     */
    fun getQuaraVio(tokens: CynefenTokens, accessPointIds: Set<String>, listener: IOnReaderCommandGetList)

    fun engageReaderCommand(
        tokens: CynefenTokens,
        accessPointPath: AccessPointPath,
        command: String,
        listener: IOnReaderCommandEngage
    )

    fun controlLockConfig(
        tokens: CynefenTokens,
        lockId: String,
        cynefenControlLockConfigRequestBody: CynefenControlLockConfigRequestBody,
        listener: IOnControlLockConfigListener
    )

    /**
     * config is a nullable String here, unlike the typed request body that controlLockConfig takes
     * for the same lockId.
     */
    fun controlLockConfigSave(
        tokens: CynefenTokens,
        lockId: String,
        config: String?,
        listener: IOnControlLockConfigSaveListener
    )

    /**
     * Lock operations address the lock by a String lockId rather than by the AccessPointPath that
     * unlockAccessPoint and engageReaderCommand use.
     */
    fun controlLockUnlock(
        tokens: CynefenTokens,
        lockId: String,
        cynefenControlLockUnlockRequestBody: CynefenControlLockUnlockRequestBody,
        listener: IOnControlLockUnlockListener
    )

    fun controlLockUnlockStatus(
        tokens: CynefenTokens,
        lockId: String,
        cynefenControlLockUnlockStatusRequestBody: CynefenControlLockUnlockStatusRequestBody,
        listener: IOnControlLockUnlockStatusListener
    )
}
