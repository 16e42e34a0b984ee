/*
 * Records acceptance by passing the given terms string to the banner model's use case that updates
 * the EULA accepted date.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel

class AgreeToTermsCoroutine(
    private val model: PrivacyPolicyBannerViewModel,
    private val terms: String,
) {
    suspend fun run() {
        model.pelraVoServiceUseCases.updateEULAAcceptedDateUseCase(terms)
    }
}
