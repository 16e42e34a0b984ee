/*
 * Each call starts a new coroutine in scope that calls d() on the d3_2 state; invoke does not wait
 * for it.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import l0.d3_2

internal class LaunchSaveAction(
    private val state: d3_2,
    private val scope: CoroutineScope,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            state.d()
        }
    }
}
