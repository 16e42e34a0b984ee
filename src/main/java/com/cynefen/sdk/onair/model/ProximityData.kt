package com.cynefen.sdk.onair.model

/**
 * Proximity data made up of Wi-Fi readings.
 */
internal data class ProximityData(val wifi: List<WifiData>)
