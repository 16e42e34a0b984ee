package app.session

/** The EULA and privacy-policy dates the user accepted, beside the current documents' dates. */
data class EulaState(
    val userEulaDate: String?,
    val currentEulaDate: String?,
    val currentPrivacyPolicyDate: String?,
    val userPrivacyPolicyDate: String?,
)
