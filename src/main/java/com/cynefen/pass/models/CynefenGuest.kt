/*
 * Sealed, so a `when` over it covers exactly two cases: a Guest wrapping a UserAccess, or an
 * AddGuest.
 */
package com.cynefen.pass.models

sealed class CynefenGuest {
    data class Guest(val guest: UserAccess) : CynefenGuest()
    data class AddGuest(val placeholder: String = "") : CynefenGuest()
}
