/*
 * Casts the given activity to MainActivity and asks it to restart the app; invoke never returns
 * normally.
 */
package app.smarthome

import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.ui.activities.MainActivity

class MainActivityNavigator(private val activity: FragmentActivity) : kotlin.jvm.functions.Function0<Nothing> {
    override fun invoke(): Nothing {
        (activity as MainActivity).restartApp()
        throw java.lang.NullPointerException()
    }
}
