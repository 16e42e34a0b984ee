package com.cynefen.sdk.onair.model

/**
 * Proximity data made up of Wi-Fi readings.
 */
data class ProximityData(val wifi: List<WifiData>)
