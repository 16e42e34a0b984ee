/*
 * Carries the editable details of one guest's access, built from a UserAccess record.
 */
package com.cynefen.pass.models

/**
 * Each initial is a name's first character, so an empty name with no initial given throws;
 * fullUserName joins both names, e.g. "Jo Ray".
 */
data class SmartHomeGuestManagementState(
    val userFirstName: String = " ",
    val userFirstNameError: String? = null,
    val userLastName: String = " ",
    val userLastNameError: String? = null,
    val startTime: String = "",
    val endTime: String = "",
    val code: String = "",
    val userFirstNameInitial: String = userFirstName.substring(0, 1),
    val userLastNameInitial: String = userLastName.substring(0, 1),
    val fullUserName: String = "$userFirstName $userLastName",
) {
    companion object {
        /**
         * Copies the record's own initials, sets both errors to empty strings rather than null,
         * and derives fullUserName from the copied names.
         */
        fun fromSmartHomeUserData(data: UserAccess): SmartHomeGuestManagementState {
            return SmartHomeGuestManagementState(
                userFirstName = data.userFirstName,
                userFirstNameError = "",
                userLastName = data.userLastName,
                userLastNameError = "",
                startTime = data.startTime,
                endTime = data.endTime,
                code = data.code,
                userFirstNameInitial = data.userFirstNameInitial,
                userLastNameInitial = data.userLastNameInitial,
            )
        }
    }
}
