/*
 * Groups the NFC use cases and holders into one immutable data class, so they travel together and
 * get data-class equality and copy.
 */
package app.nfc

public data class NFCUseCases(
    val hasNFCEnabledUseCase: NfcPersistenceHolder,
    val hasPhoneSettingsSetupUseCase: DeviceSecurityHolder,
    val nfcEnrollmentPromptUseCase: NfcEnrollmentPromptUseCase,
    val shouldShowAddToWalletUseCase: ShouldShowAddToWalletUseCase,
    val unlinkNFCCredentialsUseCase: UnlinkNFCCredentialsUseCase,
    val updateNFCLocalPassListUseCase: NfcPersistenceHolder2,
)
