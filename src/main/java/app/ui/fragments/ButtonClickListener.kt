/*
 * Maps a click to one of three fragment actions, chosen once at construction by switchCase, so
 * this one listener class serves several buttons.
 */
package app.ui.fragments

import android.view.View
import logging.AppLogger
import com.cynefen.pass.ui.activities.MainActivity

class ButtonClickListener(private val fragment: HiltFragment, private val switchCase: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Cases 0 and 1 cast the fragment to ListFragment and SettingsFragment, and a mismatched
        // fragment throws ClassCastException. Any other value presses back on the host activity.
        when (this.switchCase) {
            0 -> {
                AppLogger.logTagged("Clicked on exit button on layoutSearchFragment", null)
                (this.fragment as ListFragment).exitSearch()
            }
            1 -> {
                AppLogger.logTagged("Clicked on Open Location Permissions button", null)
                ((this.fragment as SettingsFragment)
                    .activity as MainActivity).openPermissionSettings()
            }
            else -> {
                (this.fragment).requireActivity().onBackPressed()
            }
        }
    }
}
