/*
 * Passes a success result on according to kind: kind 0 calls the target as a one-argument
 * function, and any other kind gives it to InAppMessageStreamManager.G.
 */
package app.ui.fragments

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import kotlin.jvm.functions.Function1

/**
 * The target must match kind, being a Function1 for 0 and an ai.i_2 otherwise, or the cast throws
 * on success.
 */
class CallbackSuccessListener constructor(
    val target: Any,
    val kind: Int
) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val block = target as Function1<Any?, *>
                block(result)
            }
            else -> {
                val instance = target as ai.i_2
                InAppMessageStreamManager.G(instance, result)
            }
        }
    }
}
