/*
 * Handles two clicks, chosen by switchCase. Case 0 hides the keyboard, drops focus and shows a
 * FilterDialogFragment that shares the ListFragment's view model. Any other value hides the bottom
 * sheet that holds SiteAccessPointsFragment.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import logging.AppLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class FilterClickListener(private val fragment: Fragment, private val switchCase: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.switchCase) {
            0 -> {
                AppLogger.logTagged("Clicked on Filter devices on layoutSearchFragment", null)
                // The service is looked up by its name string, which is the same value as
                // Context.INPUT_METHOD_SERVICE.
                val inputMethodManager =
                    (this.fragment as ListFragment).requireActivity()
                        .getSystemService("input_method") as InputMethodManager
                val requireActivity = fragment.requireActivity()
                inputMethodManager.hideSoftInputFromWindow(
                    requireActivity.currentFocus?.windowToken,
                    0
                )
                fragment.requireActivity().currentFocus?.clearFocus()
                fragment.activity?.supportFragmentManager?.let {
                    val fragment = FilterDialogFragment()
                    fragment.arguments = Bundle()
                    // The dialog gets the view model by direct assignment rather than through its
                    // arguments, so the filter works on the same state the list shows.
                    fragment.viewModel = (this.fragment as ListFragment).viewModel
                    fragment.show(
                        it,
                        "Filter"
                    )
                }
            }
            else -> {
                // Setting STATE_HIDDEN slides the sheet out of view. The casts throw unless the
                // fragment is a SiteAccessPointsFragment whose dialog is a BottomSheetDialog.
                val bottomSheetBehavior: BottomSheetBehavior<*> =
                    ((this.fragment as SiteAccessPointsFragment).dialog as BottomSheetDialog).behavior
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }
}
