/*
 * Records acceptance of the given terms version by passing it to the use case that updates the
 * privacy-policy accepted date.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel

class TermsAgreementCoroutine(
   private val viewModel: PrivacyPolicyBannerViewModel,
   private val termsVersion: String
) {
   suspend fun invokeSuspend() {
      with(viewModel.pelraVoServiceUseCases.updatePrivacyPolicyAcceptedDateUseCase) {
         updatePrivacyPolicyAcceptedDate(termsVersion)
      }
   }
}
