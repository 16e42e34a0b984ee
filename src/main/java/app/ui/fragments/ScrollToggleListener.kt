package app.ui.fragments

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells the view model whether the list can still scroll down, flipping back once the user
 * scrolls up again from the bottom.
 */
class ScrollToggleListener(
    private val fragment: HomeFragment,
    private val atBottomFlag: kotlin.jvm.internal.Ref.BooleanRef
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!recyclerView.canScrollVertically(1)) {
            fragment.viewModel.setCanScrollDown(false)
            // Latching the flag means the true update below is sent only once per return from the
            // bottom, not on every scroll event.
            atBottomFlag.element = true
        } else if (atBottomFlag.element) {
            // canScrollVertically(1) is true here, so the list has moved up off the bottom since
            // the flag was set.
            fragment.viewModel.setCanScrollDown(true)
            atBottomFlag.element = false
        }
    }
}
