package app.account

/** Whether the user's email is verified, as stored under the user's isUserVerified node. */
data class UserVerifiedStatus(val isVerified: Boolean)
