/*
 * Calls the fragment's LoadingSpinner only while the call state is LOADING and the first branch
 * does not apply.
 */
package app.call

import state.CallState

class LoadingStateContent(private val callState: CallState, private val fragment: MeldaTroFragment) : (o0.j_2, Int) -> Unit
{
    override fun invoke(composer: o0.j_2, changed: Int) {
        if ((changed and 11) == 2 && composer.t()) {
            composer.w()
        } else if (callState == CallState.LOADING) {
            fragment.LoadingSpinner(composer, 8)
        }
    }
}
