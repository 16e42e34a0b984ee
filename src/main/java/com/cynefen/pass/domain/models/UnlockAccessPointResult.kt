package com.cynefen.pass.domain.models

import com.cynefen.sdk.interfaces.IOnShouldContinueListener
import com.cynefen.sdk.model.CynefenError
import app.state.AccessPointState

/**
 * Every field defaults, so a bare instance means DEFAULT state, empty strings, an empty CynefenError
 * and no shouldContinueListener.
 */
data class UnlockAccessPointResult(
    val accessPointState: AccessPointState = AccessPointState.DEFAULT,
    val accessPointName: String = "",
    val processingStateType: String = "",
    val siteId: String = "",
    val error: CynefenError = CynefenError("", 0),
    val shouldContinueListener: IOnShouldContinueListener? = null
)
