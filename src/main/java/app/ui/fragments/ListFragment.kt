package app.ui.fragments

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel

/**
 * The searchable list screen whose search layout's exit button ButtonClickListener (kind 0) serves;
 * no such screen is in the tree, so it is declared by what its callers use.
 */
abstract class ListFragment : HiltFragment() {
    /** The doors the list shows, whose site filter the filter button opens (FilterClickListener, kind 0). */
    abstract val viewModel: CynefenAccessPointsViewModel

    abstract fun exitSearch()
}
