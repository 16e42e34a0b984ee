/*
 * Holds one shared w0.a_2 value built around the wallet button lambda.
 */
package app.ui.fragments

object WalletButtonContent {

    @JvmField
    val addToWalletButton = w0.a_2(
        -337857509,
        AddToWalletButtonLambda.instance,
        false
    )
}
