/*
 * A scroll listener that keeps its own page counter; subclasses only supply onLoadMore.
 */
package app.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolled downwards shows one of its last rows. The first page
 * (1) is loaded by the screen itself, so the first call asks for page 2. After a call it waits
 * until the screen sets [canLoadMore] again, once that page has come in.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    var canLoadMore = true

    private var lastPage = 1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward and purely horizontal scrolls (dy <= 0) never ask for a page.
        if (dy <= 0 || !canLoadMore) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // With 20 rows, itemCount - 2 = 18, so showing position 18 or 19 asks for the next page,
        // while position 17 does not.
        if (lastVisible >= layoutManager.itemCount - NEAR_END_ROWS) {
            // Cleared before the callback so that later scroll events in the same gesture cannot
            // ask for the same page twice; nothing here sets it back.
            canLoadMore = false
            lastPage += 1
            onLoadMore(lastPage)
        }
    }

    abstract fun onLoadMore(page: Int)

    private companion object {
        /** How close to the end (in rows) the list must be before the next page is asked for. */
        const val NEAR_END_ROWS = 2
    }
}
