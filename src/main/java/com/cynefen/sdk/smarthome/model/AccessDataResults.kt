/*
 * Holds one access record read from JSON with Gson. It groups a start and end time, a code with
 * its locking and active flags, the linked property and company ids, and the user's name and
 * contact details.
 */
package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

data class AccessDataResults (
    val id: Int? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
    val group: Int? = null,
    val code: String? = null,
    @SerializedName("is_code")
    val isCode: Boolean? = null,
    @SerializedName("is_locking")
    val isLocking: Boolean? = null,
    val property: List<Int>? = null,
    @SerializedName("property_company")
    val propertyCompany: Int? = null,
    val company: List<Int>? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("user_first_name")
    val userFirstName: String? = null,
    @SerializedName("user_last_name")
    val userLastName: String? = null,
    @SerializedName("user_email")
    val userEmail: String? = null,
    @SerializedName("user_phone")
    val user_phone: String? = null,
    @SerializedName("alternate_id")
    val alternateId: String? = null,
    @SerializedName("delivery_method")
    val deliveryMethod: String? = null,
    @SerializedName("is_active")
    val isActive: Boolean? = null,
    @SerializedName("sync_status")
    val sync_status: String? = null
)
