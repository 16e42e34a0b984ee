/*
 * Shows the first pass from the view model in a data-bound layout and loads that pass's badge
 * image from cloud storage. onCreateView inflates the binding once and reuses it afterwards;
 * setupUI stores it and attaches the view model, then prefill binds the pass and starts the image
 * download. onResume subscribes two observers and reloads passes, and onPause removes them, so
 * navigation and back events are handled only while resumed. onCreate installs a shared refresh
 * callback that reloads passes only while the fragment is added.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import callbacks.AppCallbacks
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.NavigationMenuViewModel
import core.AppSession
import app.databinding.PassListItemBinding

class AccountBenefitsFragment : HiltFragmentInjectG0() {

    /**
     * Kept across view recreation so onCreateView returns the same root; prefill dereferences it
     * with !!, so setupUI must run first.
     */
    private var binding: PassListItemBinding? = null
    private val viewModel: NavigationMenuViewModel by viewModels()
    private val appSession = AppSession.getInstance()
    companion object

    /**
     * Observer that navigates back when a back-press event arrives
     */
    private val backPressObserver = Observer<Unit> {
        activity?.onBackPressed()
    }

    /**
     * Opens the register screen when hosted by MainActivity; any other host just navigates back.
     */
    private val navigationObserver = Observer<Unit> {
        if (activity is MainActivity) {
            (activity as MainActivity).openRegisterScreen()
        } else {
            activity?.onBackPressed()
        }
    }
    private fun prefill() {
        val pass : ListItemPass? = viewModel.loadPasses().firstOrNull()
        if(pass!=null){
        binding!!.setItem(pass)
            val credentialID= pass.credentialID
            val image = binding!!.image
            val progress = binding!!.progress

            val firebaseAuth = viewModel.cynefenFirebaseService.auth().currentUser
            val guid: String? = firebaseAuth?.uid
            val storage = viewModel.cynefenFirebaseService.getFirebaseStorage()
            val  Ref  =  storage.reference
            // With no signed-in user guid is null and the template writes "null"; e.g. uid u1 and
            // credentialID c7 give "<root>/u1/badges/c7".
            val url: String = "${Ref.toString()}/$guid/badges/$credentialID"
            val reference = storage.getReferenceFromUrl(url)
            val  loader  =  LoadImageFirebase(image, progress, this)
            // The download URL arrives asynchronously; on success the loader receives the Uri, on
            // failure the listener handles the same image view.
            reference.downloadUrl
                .addOnSuccessListener {
                    loader.invoke(it)
                }
                .addOnFailureListener(
                    ProfilePictureFailureListener(
                        image
                    )
                )
        }

         // Rebinds even when no pass exists; executePendingBindings applies the values now instead
         // of on the next frame.
         val pass1 : ListItemPass?= viewModel.loadPasses().firstOrNull()
        binding!!.setItem(pass1)
        binding!!.executePendingBindings()

    }
    private fun setupUI(binding: PassListItemBinding) {
        this.binding = binding
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // Assignment replaces any callback set earlier; isAdded stops reloads once this
            // fragment is detached.
            AppCallbacks.refreshCallback = {
                if (isAdded) {
                    viewModel.loadPasses()

                }

            }
        }
    }

    /**
     * Inflates the binding on the first call and binds the current pass to it
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
    // Only the first call inflates and prefills; later calls reuse the root, which keeps the
    // previously bound pass.
    return if (binding == null) {
        DataBindingUtil.inflate<PassListItemBinding>(
            inflater, R.layout.fragment_account_benefits, null, false
        ).apply {
            setupUI(this)
            prefill()
        }.root
    } else binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Matches the observe calls in onResume, so each resume adds every observer exactly once.
        viewModel.navigateToCreateAccount.removeObserver(navigationObserver)
        viewModel.refreshEvent.removeObserver(backPressObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.navigateToCreateAccount.observe(this, navigationObserver)
        viewModel.refreshEvent.observe(this, backPressObserver)
        viewModel.loadPasses()


    }




}
