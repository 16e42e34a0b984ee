/*
 * Acts as a five-argument suspend function that merges the latest help, EULA, redeem, privacy and
 * NFC values into one PublicUrls. Only a null EULA is replaced, by Eula(). A null in any of the
 * other four throws NullPointerException at its !!.
 */
package app.onair.firebase

import com.cynefen.pass.models.PublicUrls
import com.cynefen.pass.services.pelravo.models.Eula
import com.cynefen.pass.services.pelravo.models.HelpAndSupport
import com.cynefen.pass.services.pelravo.models.NfcHelp
import com.cynefen.pass.services.pelravo.models.Privacy
import com.cynefen.pass.services.pelravo.models.RedeemHelp
import logging.AppLogger

/**
Combines the latest value of each public URL source into a [PublicUrls].
 */
class PublicUrlsCombiner() : suspend (HelpAndSupport?,
        Eula?,
        RedeemHelp?,
        Privacy?,
        NfcHelp?) -> PublicUrls {
    override suspend operator fun invoke(
        helpAndSupport: HelpAndSupport?,
        eula: Eula?,
        redeemHelp: RedeemHelp?,
        privacy: Privacy?,
        nfcHelp: NfcHelp?
    ): PublicUrls {
        // The log runs before the null checks, so an input that then throws still shows in the
        // Firebase log.
        AppLogger.log("ObserveAndRetrievePublicUrlsUseCase: helpAndSupport: $helpAndSupport, eula: $eula, redeemHelp: $redeemHelp, privacy: $privacy, nfcHelp: $nfcHelp", "Firebase")
        return PublicUrls(
            eula = eula ?: Eula(),
            privacy = privacy!!,
            helpAndSupport = helpAndSupport!!,
            redeemHelp = redeemHelp!!,
            nfcHelp = nfcHelp!!,
        )
    }
}
