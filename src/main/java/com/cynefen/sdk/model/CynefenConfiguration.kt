/*
 * Holds client credentials and SDK options; only clientId, clientSecret and useSDKStorage lack
 * defaults, so every construction must supply them.
 */
package com.cynefen.sdk.model

data class CynefenConfiguration(
  val clientId: String,
  val clientSecret: String,
  var authUrl: String? = null,
  var apiUrl: String? = null,
  val useSDKStorage: Boolean,
  var shouldVerifyDoor: Boolean = false,
  var useEURegion: Boolean = false,
  var onTokenRefresh: ((accessToken: String?, refreshToken: String?) -> String?)? = null,
)
