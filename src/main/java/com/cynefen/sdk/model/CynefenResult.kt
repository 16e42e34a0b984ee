/*
 * Bundles a communication state with the access point path involved, an optional error and an
 * optional continuation listener.
 */
package com.cynefen.sdk.model

import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnShouldContinueListener

data class CynefenResult(
  val communicationState: AccessPointCommunicationState,
  val accessPointPath: AccessPointPath = AccessPointPath(),
  val error: CynefenError? = null,
  val shouldContinueListener: IOnShouldContinueListener? = null,
)
