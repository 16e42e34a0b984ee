/*
 * When invoked, sets the given flow to true and clears the fragment's microphoneMuted flag.
 */
package app.call

import kotlinx.coroutines.flow.MutableStateFlow

class ResetStateAction(private val fragment: MeldaTroFragment, private val state: MutableStateFlow<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
        fragment.microphoneMuted.value = false
    }
}
