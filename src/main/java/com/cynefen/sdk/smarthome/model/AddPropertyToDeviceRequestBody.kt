/*
 * Wraps one device serial number, possibly null, as a request body keyed serial_number.
 */
package com.cynefen.sdk.smarthome.model

data class AddPropertyToDeviceRequestBody(
    val serial_number: String?
)
