/*
 * Groups five link models, each defaulting to its own no-argument instance, so a PublicUrls built
 * with no arguments has no null members.
 */
package com.cynefen.pass.models

import com.cynefen.pass.services.pelravo.models.Eula
import com.cynefen.pass.services.pelravo.models.HelpAndSupport
import com.cynefen.pass.services.pelravo.models.NfcHelp
import com.cynefen.pass.services.pelravo.models.Privacy
import com.cynefen.pass.services.pelravo.models.RedeemHelp

data class PublicUrls(
    val eula: Eula = Eula(),
    val privacy: Privacy = Privacy(),
    val helpAndSupport: HelpAndSupport = HelpAndSupport(),
    val redeemHelp: RedeemHelp = RedeemHelp(),
    val nfcHelp: NfcHelp = NfcHelp()
)
