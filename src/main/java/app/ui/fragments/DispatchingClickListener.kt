/*
 * Runs one of four click actions picked by kind, casting target to the type each action needs:
 * kinds 0, 1 and 2 press back on a fragment's host activity, and any other kind clears a
 * SearchBar's text and calls onCleared.
 */
package app.ui.fragments

import android.view.View
import androidx.fragment.app.Fragment as NavigableFragment
import caltelor.CalteLorFragment
import app.ui.search.SearchBar

class DispatchingClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val f = target as AllDevicesFragment
                f.activity?.onBackPressed()
            }
            1 -> {
                val f = target as NavigableFragment
                f.activity?.onBackPressed()
            }
            2 -> {
                val f = target as CalteLorFragment
                // Unlike kinds 0 and 1, this throws when the fragment is detached.
                f.requireActivity().onBackPressed()
            }
            else -> {
                val f = target as SearchBar
                val editText = f.editText
                if (editText != null) {
                    editText.text?.clear()
                    f.onCleared()
                }
            }
        }
    }
}
