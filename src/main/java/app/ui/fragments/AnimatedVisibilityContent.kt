/*
 * Invoking it shows NFCEnrollmentDialog, wired to dismiss and hand off to the wrapped fragment.
 */
package app.ui.fragments

import androidx.compose.runtime.Composable

class AnimatedVisibilityContent constructor(val content: NfcEnrollmentFragment) {

    @Composable
    operator fun invoke() {
        NFCEnrollmentDialog(
            { content.dismiss() },
            NfcPromptProceededHandler(content)
        )
    }
}
