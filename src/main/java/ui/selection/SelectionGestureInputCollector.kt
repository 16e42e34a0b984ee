/*
 * Sends each pointer event in a gesture scope either to k0.b with the selection manager or to k0.c
 * with the selection state.
 */
package ui.selection

import a0.b

/** Handles every pointer gesture on the scope with the observers it was created with. */
internal class SelectionGestureInputCollector(
    private val selectionManager: k0.m_2,
    private val selectionState: i0.c1_2?
) {
    suspend fun collect(inputScope: r1.e0_2) {
        val viewConfiguration: x1.f3_2 = inputScope.viewConfiguration
        val offsetProvider = k0.j_2(viewConfiguration)
        inputScope.b {
            val scope: r1.c_2 = this
            val event: r1.m_2 = k0.a(scope)
            // k0.b runs only if k0.d is true, event.c shares a bit with 0x21, and no change in
            // event.a reports b(). The fold starts at true, so an empty list passes.
            if (k0.d(event) && (event.c and 0x21) != 0 && event.a.fold(true) { allUnconsumed, change -> allUnconsumed && !change.b() }) {
                k0.b(scope, selectionManager, offsetProvider, event)
            } else if (!k0.d(event)) {
                k0.c(scope, selectionState, event)
            }
        }
    }
}
