/*
 * Shows the view model's first list item in a data-bound layout, fetches that item's badge image
 * from Firebase Storage, and reacts to the view model's message, success and failure events.
 * onCreateView binds the view model and item, then resolves a download URL asynchronously and
 * swaps the progress bar for the loaded image or a fallback drawable. Observers are added in
 * onResume and removed in onPause, so events reach this fragment only while it is resumed.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CreateAccountViewModel
import coil.load
import app.databinding.AccountItemBindingBase

internal class CreateAccountFragment : HiltFragmentInjectA() {
    private lateinit var binding: AccountItemBindingBase

    private val viewModel: CreateAccountViewModel by viewModels()

    /**
     * Each message event becomes a short toast.
     */
    private val toastObserver = Observer<String> { message ->
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * If the fragment has no activity at that moment, the success event does nothing.
     */
    private val popBackObserver = Observer<Unit> {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * The host activity must be a MainActivity, or this cast throws.
     */
    private val mainActivityObserver = Observer<Unit> {
        (activity as MainActivity).openRegisterScreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountItemBindingBase.inflate(inflater, null, false)
        binding.setViewModel(viewModel)
        // With a lifecycle owner set, LiveData used in layout expressions updates the views.
        binding.lifecycleOwner = this
        val firstListItem = viewModel.getFirstListItem()
        // When there is no first item, the badge lookup is skipped.
        firstListItem?.let {
            binding.setItem(firstListItem)
            val credentialID = firstListItem.credentialID
            val imageView = binding.icon
            val progressBar = binding.progress
            val uid = viewModel.cynefenFirebaseService.auth().currentUser?.uid
            val storage = viewModel.cynefenFirebaseService.getFirebaseStorage()
            val reference = storage.reference
            // Badge images are stored under <storage root>/<uid>/badges/<credentialID>
            val referenceFromUrl = storage.getReferenceFromUrl("$reference/$uid/badges/$credentialID")
            // The URL task finishes later, so the listeners below run after the view has been
            // returned.
            referenceFromUrl.downloadUrl
                .addOnSuccessListener {
                    imageView.load(it)

                    progressBar.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                }.addOnFailureListener {
                    imageView.setImageResource(R.drawable.no_image_available)
                    imageView.visibility = View.VISIBLE
                }
        }
        binding.setItem(viewModel.getFirstListItem())
        // Applies the bindings at once, so the returned view already shows the item.
        binding.executePendingBindings()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel.messageEvent.removeObserver(toastObserver)
        viewModel.successEvent.removeObserver(popBackObserver)
        viewModel.failureEvent.removeObserver(mainActivityObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.messageEvent.observe(this, toastObserver)
        viewModel.successEvent.observe(this, popBackObserver)
        viewModel.failureEvent.observe(this, mainActivityObserver)
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
