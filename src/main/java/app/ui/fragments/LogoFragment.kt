/*
 * Inflates the logo header layout as this fragment's view and ties its data binding to the view
 * lifecycle.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.LogoHeaderBinding

/**
 * Shows the logo.
 */
class LogoFragment : HiltFragmentInjectLMain() {

    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    lateinit var binding: LogoHeaderBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves the fragment manager to attach the root to the container.
        binding = LogoHeaderBinding.inflate(
            inflater,
            container,
            false
        )

        // Bound observers follow the view lifecycle, so they stop when the view is destroyed
        // rather than the fragment.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }
}
