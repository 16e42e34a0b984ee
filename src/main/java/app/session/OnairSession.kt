package app.session

/** The stored session's acceptance dates: the user's and the current documents'. */
data class OnairSession(
    val userEulaDate: String?,
    val currentEulaDate: String?,
    val currentPrivacyPolicyDate: String?,
    val userPrivacyPolicyDate: String?,
)
