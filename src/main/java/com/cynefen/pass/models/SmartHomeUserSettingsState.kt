/*
 * Holds a user's editable profile fields with an error message slot for the first name, last name
 * and phone.
 */
package com.cynefen.pass.models

data class SmartHomeUserSettingsState(
    val id: Int? = null,
    val firstName: String = "",
    val firstNameError: String? = null,
    val lastName: String = "",
    val lastNameError: String? = null,
    val email: String = "",
    val phone: String = "",
    val phoneError: String? = null,
) {
    companion object {
        /**
         * Copies every SmartHomeUser field; all three error fields stay null.
         */
        fun fromSmartHomeUserData(data: SmartHomeUser): SmartHomeUserSettingsState {
            return SmartHomeUserSettingsState(
                id = data.id,
                firstName = data.firstName,
                lastName = data.lastName,
                email = data.email,
                phone = data.phone,
            )
        }
    }
}
