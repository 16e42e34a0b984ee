/*
 * Declares the one hook Home uses to close its search layout; every concrete subclass must
 * implement it.
 */
package app.ui.fragments

/**
 * The searchable list screen whose search layout's exit button ButtonClickListener (kind 0) serves:
 * Home (its Hilt base, HiltPreferenceFragment, extends this), which holds the search layout.
 */
abstract class ListFragment : HiltFragment() {
    abstract fun exitSearch()
}
