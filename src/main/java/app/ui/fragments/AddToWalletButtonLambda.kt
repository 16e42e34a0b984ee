/*
 * Runs as a three-argument lambda that reads its third argument as an Int and then either calls
 * ua.w() or draws the wallet button image with its label text.
 */
package app.ui.fragments

import com.cynefen.pass.R

class AddToWalletButtonLambda : kotlin.jvm.internal.Lambda<Any>(3), (Any?, Any?, Any?) -> Any {
    companion object {
        @JvmField
        val instance = AddToWalletButtonLambda()
    }

    /**
     * The third argument is a bit field: 16 passes the 0x51 mask test because 16 and 0x51 is 16,
     * but 17 gives 17 and always draws.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val OUTLINE = p1 as c0.e1_2
        val ua = p2 as o0.j_2
        val i = (p3 as Number).toInt()
        // Skips drawing when nothing changed and the composer allows skipping
        if ((i and 0x51) == 16 && ua.t()) ua.w() else z.n0_2.a(
            b2.c_2.a(
                R.drawable.add_to_googlewallet_button_content,
                ua
            ),
                "Add to Google Wallet",
            null,
            null,
            null,
            0.0f,
            null,
                ua,
            56,
            124,
        )
        // Both branches end here, returning Unit to satisfy the Any result type.
        return Unit
    }
}
