package app.ui.fragments

import android.view.View
import caltelor.CalteLorFragment
import app.ui.search.SearchBar

/**
 * One listener class serves several screens; kind selects the branch and fixes which type target
 * must be, since each branch casts it.
 */
class DispatchingClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val f = target as AllDevicesFragment
                val u = AllDevicesFragment.DEFAULT_MODE
                f.activity?.onBackPressed()
            }
            1 -> {
                val f = target as NavigableFragment
                val u = NavigableFragment.MODE
                f.activity?.onBackPressed()
            }
            2 -> {
                val f = target as CalteLorFragment
                val u = CalteLorFragment.ZERO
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
