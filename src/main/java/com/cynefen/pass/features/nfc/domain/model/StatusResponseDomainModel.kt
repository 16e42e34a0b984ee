/*
 * Fixed set of outcomes for offering add-to-wallet; only CantShowAddToWallet carries data, its
 * list of reasons, while the other three are singletons.
 */
package com.cynefen.pass.features.nfc.domain.model

sealed class StatusResponseDomainModel {
    data object FeatureFlagRejected : StatusResponseDomainModel()
    data object DontShowAddToWallet: StatusResponseDomainModel()
    data class CantShowAddToWallet(val reasons: List<CantShowAddToWalletReason>): StatusResponseDomainModel()
    data object ShowAddToWallet: StatusResponseDomainModel()
}
