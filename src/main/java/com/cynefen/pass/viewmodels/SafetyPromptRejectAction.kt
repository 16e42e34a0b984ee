/*
 * Reject action of the facility safety prompt: it tells the pending unlock not to continue and
 * stores nothing.
 */
package com.cynefen.pass.viewmodels

import com.cynefen.pass.domain.models.UnlockAccessPointResult

internal class SafetyPromptRejectAction(
    private val result: UnlockAccessPointResult,
) : () -> Unit {
    override fun invoke() {
        result.shouldContinueListener?.onShouldContinue(false)
    }
}
