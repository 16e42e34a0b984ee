/*
 * Models an API call outcome as either Failed with an error or Success with data that may be null.
 */
package com.cynefen.sdk.model

sealed class CynefenSDKApiState<T> {
  data class Failed<T>(val cynefenError: CynefenError) : CynefenSDKApiState<T>()
  data class Success<T>(val data: T?) : CynefenSDKApiState<T>()
}
