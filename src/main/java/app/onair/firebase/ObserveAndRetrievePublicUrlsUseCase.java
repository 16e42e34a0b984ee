/*
 * Builds a single flow of PublicUrls from five sources: help and support, EULA, redeem help,
 * privacy policy and NFC help. For each source it takes the raw Result flow from a repository and
 * wraps that flow, together with the source's holder, in a per-source flow object. The five
 * wrapped flows are merged with FlowKt.combine and PublicUrlsCombiner. execute only fetches the
 * repository flows and assembles this pipeline; values arrive once the returned flow is collected.
 */
package app.onair.firebase;

import com.cynefen.pass.services.pelravo.models.Eula;
import com.cynefen.pass.services.pelravo.models.HelpAndSupport;
import com.cynefen.pass.services.pelravo.models.NfcHelp;
import com.cynefen.pass.services.pelravo.models.Privacy;
import com.cynefen.pass.services.pelravo.models.RedeemHelp;

import com.cynefen.pass.models.PublicUrls;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import app.result.Result;

public final class ObserveAndRetrievePublicUrlsUseCase {
    public final ObserveAndRetrieveHelpAndSupportUrlUseCase2 helpSource;
    public final ObserveAndRetrieveEulaUseCase2 eulaSource;
    public final ObserveAndRetrieveRedeemHelpUrlUseCase redeemHelpSource;
    public final ObserveAndRetrievePrivacyPolicyUseCase privacySource;
    public final NfcHelpDependencies nfcHelpSource;

    public ObserveAndRetrievePublicUrlsUseCase(ObserveAndRetrieveHelpAndSupportUrlUseCase2 observeAndRetrieveHelpAndSupportUrlUseCase2, ObserveAndRetrievePrivacyPolicyUseCase observeAndRetrievePrivacyPolicyUseCase, ObserveAndRetrieveEulaUseCase2 observeAndRetrieveEulaUseCase2, ObserveAndRetrieveRedeemHelpUrlUseCase observeAndRetrieveRedeemHelpUrlUseCase, NfcHelpDependencies nfcHelpDependencies) {
        this.helpSource = observeAndRetrieveHelpAndSupportUrlUseCase2;
        this.privacySource = observeAndRetrievePrivacyPolicyUseCase;
        this.eulaSource = observeAndRetrieveEulaUseCase2;
        this.redeemHelpSource = observeAndRetrieveRedeemHelpUrlUseCase;
        this.nfcHelpSource = nfcHelpDependencies;
    }

    public final Flow<PublicUrls> execute() {
        ObserveAndRetrieveHelpAndSupportUrlUseCase2 helpSource = this.helpSource;
        Flow<Result<HelpAndSupport>> helpFlow = helpSource.userService.getHelpAndSupportFlow();
        // Each wrapper receives both the raw flow and the holder it came from, so it can reach
        // that holder's fields.
        ObserveAndRetrieveHelpAndSupportUrlUseCase helpUrlFlow = new ObserveAndRetrieveHelpAndSupportUrlUseCase(helpFlow, helpSource);
        ObserveAndRetrieveEulaUseCase2 eulaSource = this.eulaSource;
        Flow<Result<Eula>> eulaFlow = eulaSource.userService.getEulaFlow();
        ObserveAndRetrieveEulaUseCase eulaUrlFlow = new ObserveAndRetrieveEulaUseCase(eulaFlow, eulaSource);
        ObserveAndRetrieveRedeemHelpUrlUseCase redeemHelpSource = this.redeemHelpSource;
        Flow<Result<RedeemHelp>> redeemHelpFlow = redeemHelpSource.userService.getRedeemHelpFlow();
        RedeemHelpFlow redeemHelpUrlFlow = new RedeemHelpFlow(redeemHelpFlow, redeemHelpSource);
        ObserveAndRetrievePrivacyPolicyUseCase privacySource = this.privacySource;
        Flow<Result<Privacy>> privacyFlow = privacySource.userService.getPrivacyFlow();
        PrivacyPolicyFlow privacyUrlFlow = new PrivacyPolicyFlow(privacyFlow, privacySource);
        NfcHelpDependencies nfcHelpSource = this.nfcHelpSource;
        // Unlike the other four sources, the NFC help flow comes from getPelraVoRepository() on
        // the dependencies object, not from a userService field.
        Flow<Result<NfcHelp>> nfcHelpFlow = nfcHelpSource.getPelraVoRepository().getNfcHelpFlow();
        ObserveAndRetrieveNfcHelpUrlUseCase nfcHelpUrlFlow = new ObserveAndRetrieveNfcHelpUrlUseCase(nfcHelpFlow, nfcHelpSource);
        // combining transform, created without a continuation
        PublicUrlsCombiner combiner = new PublicUrlsCombiner();
        // combine emits nothing until each of the five flows has emitted at least once. After that
        // it re-emits on any change, using the latest value from each flow, so one silent source
        // holds back every PublicUrls.
        return FlowKt.combine(helpUrlFlow, eulaUrlFlow, redeemHelpUrlFlow, privacyUrlFlow, nfcHelpUrlFlow, combiner);
    }
}
