package com.cynefen.pass.models

/**
 * @property id - device id
 * @property displayName - device name
 * @property isFavorite - device favorite flag
 */
data class SmartHomeDeviceDetails(var id: Int, var displayName: String, var isFavorite: Boolean)
