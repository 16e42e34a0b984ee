package app.ui.fragments

/**
 * The searchable list screen whose search layout's exit button ButtonClickListener (kind 0) serves;
 * no such screen is in the tree, so it is declared by what its callers use.
 */
abstract class ListFragment : HiltFragment() {
    abstract fun exitSearch()
}
