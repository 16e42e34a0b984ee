/*
 * Turns a failed Retrofit response into a readable message and an error code, all worked out once
 * in init. When there is a body, it is parsed as JSON and its first key decides how the message is
 * built. With no body, or when reading or parsing throws before a message is set, the raw HTTP
 * status text and code are used instead.
 */
package com.cynefen.sdk.smarthome.model

import org.json.JSONObject
import retrofit2.Response

class SmartHomeRetrofitError(response: Response<*>) {

    private var httpCode = 0
    private var message: String? = null
    private var errorCode = 0

    init {
        val raw = response.raw()
        httpCode = raw.code
        try {
            if (response.errorBody() != null) {

                val jObjError = JSONObject(response.errorBody()!!.string())

                // the first key of the error body decides how the message is built
                val keys = jObjError.keys()
                // On an empty object such as {}, next() throws, so control falls to the catch and
                // the status text is used.
                val key = keys.next()

                // For array-valued keys only element 0 is kept, so {"serial_num":["taken"]} gives
                // "serial_num: taken"; unrecognised keys keep the whole JSON text.
                when (key) {
                    "detail" -> message = jObjError.getString(key)
                    "serial_num" -> message = key + ": " + jObjError.optJSONArray(key)[0]
                    "firmware_version" -> message = key + ": " + jObjError.optJSONArray(key)[0]
                    "error" -> message = jObjError.getString(key)
                    "message" -> message = jObjError.getString(key)
                    "__all__" -> message = key + ": " + jObjError.optJSONArray(key)[0]
                    "non_field_errors" -> message = "" + jObjError.optJSONArray(key)[0].toString()
                    else -> message = "" + jObjError.toString()
                }

                errorCode = httpCode

            } else {
                message = raw.message
                errorCode = raw.code
            }
        } catch (e: Exception) {
            // Falls back only when no message was built.
            if (message == null || message!!.isEmpty()) {
                message = raw.message
                errorCode = raw.code
            }
        }

    }

    fun getFormattedError(): String? {
        var formattedMessage: String? = message
        return formattedMessage
    }

    fun getMessage(): String? {
        return message
    }

    /**
     * Returns the HTTP status code, which init sets for every response.
     */
    fun get(): Int {
        return httpCode
    }

    fun getErrorCode(): Int {
        return errorCode
    }
}
