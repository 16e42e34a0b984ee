package app.ui.fragments

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells the view model whether the list can still scroll down, flipping back once the user
 * scrolls up again from the bottom.
 */
class ScrollToggleListener(
    private val fragment: HomeFragment,
    private val atBottomFlag: kotlin.jvm.internal.w_2
) : RecyclerView.r_2() {
    override fun a(newState: Int, recyclerView: RecyclerView) {
        if (!recyclerView.canScrollVertically(1)) {
            fragment.viewModel.setCanScrollDown(false)
            // Latching the flag means the true update below is sent only once per return from the
            // bottom, not on every scroll event.
            atBottomFlag.a = true
        } else if (atBottomFlag.a) {
            // canScrollVertically(1) is true here, so the list has moved up off the bottom since
            // the flag was set.
            fragment.viewModel.setCanScrollDown(true)
            atBottomFlag.a = false
        }
    }
}
