/*
 * Inflates the press-to-unlock page and binds it to the activity-scoped AuthStateViewModel, with
 * the fragment itself as lifecycle owner, so its bindings update only while the fragment is at
 * least started; the binding reference is kept only between onCreateView and onDestroyView.
 */
package smarthome.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.AbstractPressToUnlockBinding
import app.accesspoints.flows.AuthStateViewModel

class SmartHomeFourthPageFragment : KComponentInjectedFragment() {
    private var binding: AbstractPressToUnlockBinding? = null
    private val viewModel: AuthStateViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AbstractPressToUnlockBinding.inflate(inflater)

        binding!!.let {
            it. viewModel = viewModel
            // The fragment is the lifecycle owner here, not viewLifecycleOwner.
            it.lifecycleOwner = this
            it.executePendingBindings()
            return it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
