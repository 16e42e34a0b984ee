/*
 * A plain enum with no fields, so callers branch on the constant alone.
 */
package account.device

/** What a sign-in did to the NFC credentials: nothing, kept them linked, or unlinked them from the old device. */
enum class NfcLoginStatus {
    NONE,
    NFC_LINKED,
    NFC_UNLINKED,
}
