/*
 * Groups the access point, site and pass IDs that together identify one access point path.
 */
package com.cynefen.sdk.model

data class AccessPointPath(
  val accessPointId: String = "",
  val siteId: String = "",
  val passId: String = "",
)
