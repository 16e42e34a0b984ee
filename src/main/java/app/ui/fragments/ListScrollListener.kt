/*
 * Hides or shows a header as a list scrolls. The fragment's isHeaderVisible flag is kept in step
 * with the view model, so each change is sent once rather than on every scroll event.
 */
package app.ui.fragments

import androidx.recyclerview.widget.RecyclerView
import app.state.AccessPointState

class ListScrollListener(
    private val fragment: HomeFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // While the magic button is processing, the header visibility is left unchanged.
        if (fragment.viewModel.magicButtonState.value == AccessPointState.PROCESSING) {
            return
        }
        when {
            // Negative dy hides the header. Any other scroll, including dy of zero, falls through
            // to the next branch and shows it.
            dy < 0 -> {
                if (fragment.isHeaderVisible) {
                    fragment.viewModel.setHeaderVisible(false)
                    fragment.isHeaderVisible = false
                }
            }

            !fragment.isHeaderVisible -> {
                fragment.viewModel.setHeaderVisible(true)
                fragment.isHeaderVisible = true
            }
        }
    }
}
