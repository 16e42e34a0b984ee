/*
 * Groups nullable mode and fan Strings with nullable high and low Ints.
 */
package com.cynefen.sdk.smarthome.model

data class SetCalteLorRequestBody(val mode: String?, val fan: String?, val high: Int?, val low: Int?)
