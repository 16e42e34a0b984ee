package app.call

import zj.m0_2

class ResetStateAction(private val fragment: MeldaTroFragment, private val state: m0_2<Boolean>) : () -> Unit {
    override fun invoke() {
        // Sets the given state to true and clears the fragment's microphone mute flag.
        state.value = true
        fragment.microphoneMuted.value = false
    }
}
