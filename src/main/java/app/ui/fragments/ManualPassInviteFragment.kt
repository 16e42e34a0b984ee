/*
 * Shows the manual pass invite screen: it inflates a data-bound layout tied to
 * ManualPassInviteViewModel and starts a widget refresh plus two one-time background jobs for door
 * data. Between onResume and onPause it observes six LiveData streams from the view model. Each
 * observer turns a view-model event into an action on the host activity: the redeem pass screen, a
 * navigation menu or smart home login fragment, the register activity in login mode, logout, or
 * opening the redeem help link. Every observer casts the host to MainActivity, so the fragment
 * fails with an exception under any other activity.
 */
package app.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.databinding.ManualPassInviteBinding
import app.push.firebase.AuthRepository
import com.cynefen.pass.R
import com.cynefen.pass.models.PublicUrls
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.ui.activities.RegisterActivity
import com.cynefen.pass.viewmodels.ManualPassInviteViewModel
import com.cynefen.pass.widgetcompose.WidgetFetchDoorsWorker
import com.cynefen.pass.widgetcompose.magicbutton.MagicButtonCheckBluetoothDoorsWorker
import dagger.hilt.android.AndroidEntryPoint
import firebase.CynefenFirebaseService
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ManualPassInviteFragment : HiltListFragment() {

        private lateinit var binding: ManualPassInviteBinding

        lateinit var appPreferences: AuthRepository
        /**
         * Hilt calls this overload and the one below, chosen by parameter type, to fill the
         * lateinit fields; reading a field before injection throws
         * UninitializedPropertyAccessException.
         */
        @Inject
        fun initializeInjectedMembers(appPreferences: AuthRepository) {
            this.appPreferences = appPreferences
        }

        lateinit var repository: CynefenFirebaseService
        @Inject
        fun initializeInjectedMembers(repository: CynefenFirebaseService) {
            this.repository = repository
        }

        companion object {
            const val ZERO = 0
        }

        /**
         * Created lazily on first access and scoped to this fragment, so the same instance
         * survives configuration changes.
         */
        val viewModel: ManualPassInviteViewModel by viewModels()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View = ManualPassInviteBinding.inflate(inflater, null, false).apply {
                binding = this
                executePendingBindings()
                // Without a lifecycle owner, LiveData expressions in the layout would not update
                // the views.
                lifecycleOwner = this@ManualPassInviteFragment
                setViewModel(this@ManualPassInviteFragment.viewModel)
                // Runs in the fragment's lifecycle scope, so it is cancelled when the fragment is
                // destroyed.
                this@ManualPassInviteFragment.lifecycleScope.launch { refreshWidgetsUi(this@ManualPassInviteFragment) }
                // One-time refresh of the door data shown by the widgets
                WorkManager.getInstance(
                    requireContext()
                ).enqueueUniqueWork(
                    "MagicButtonCheckBluetoothDoorsWorker",
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequestBuilder<MagicButtonCheckBluetoothDoorsWorker>().build()
                )
                // With KEEP, a request is dropped while work of the same unique name is still
                // pending or running, so recreating the view does not stack duplicate jobs.
                WorkManager.getInstance(
                    requireContext()
                ).enqueueUniqueWork(
                    "WidgetFetchDoorsWorker",
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequestBuilder<WidgetFetchDoorsWorker>().build()
                )
            }.root

        /**
         * Removes the same observer instances that onResume adds, so events are handled only while
         * the fragment is resumed.
         */
        override fun onPause() {
            super.onPause()
            viewModel.apply {
                enterInviteCodeClicked.removeObserver(menuObserver)
                publicUrls.removeObserver(redeemHelpObserver)
                menuClicked.removeObserver(navigationMenuObserver)
                signInClicked.removeObserver(loginObserver)
                signOutEvent.removeObserver(signOutObserver)
                smartHomeLoginClicked.removeObserver(smartHomeLoginObserver)
            }
        }

        override fun onResume() {
            super.onResume()
            viewModel.apply {
                // If a stream already holds a value, LiveData delivers it to the newly added
                // observer at once, on every resume.
                enterInviteCodeClicked.observe(this@ManualPassInviteFragment, menuObserver)
                publicUrls.observe(this@ManualPassInviteFragment, redeemHelpObserver)
                menuClicked.observe(this@ManualPassInviteFragment, navigationMenuObserver)
                signInClicked.observe(this@ManualPassInviteFragment, loginObserver)
                signOutEvent.observe(this@ManualPassInviteFragment, signOutObserver)
                smartHomeLoginClicked.observe(this@ManualPassInviteFragment, smartHomeLoginObserver)
            }
        }


        /**
         * Handles enterInviteCodeClicked, not the menu stream.
         */
        private val menuObserver = Observer<Unit>{
            (activity as MainActivity).showRedeemPass()

        }
        private val navigationMenuObserver = Observer<Unit>{
            (activity as MainActivity).apply {
                addFragment(
                    NavigationMenuFragment.newInstance(),
                    "Navigation Menu"
                )
            }
        }

        private val loginObserver = Observer<Unit>{
            (activity as MainActivity).apply {
                // Starts RegisterActivity from the activity context, with a boolean extra set to
                // true.
                Intent(this, RegisterActivity::class.java).apply {
                    putExtra("isLogin", true)
                    startActivity(this)
                }
            }
        }

        private val signOutObserver = Observer<Unit> {
            (activity as MainActivity).logout()
        }
        /**
         * The let block returns the Unit from startActivity, so the toast is shown only when
         * redeemHelp.url is null. For example, a null url shows the empty-link error, and a
         * non-null url opens a browsable VIEW intent.
         */
        private val redeemHelpObserver = Observer<PublicUrls> { publicUrls ->
            publicUrls.redeemHelp.url?.let { helpUrl ->
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl))
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(browserIntent)
            } ?: Toast.makeText(
                requireContext(),
                getString(R.string.redeem_pass_empty_link_error),
                Toast.LENGTH_SHORT
            ).show()
        }

        private val smartHomeLoginObserver = Observer<Unit> {
            (activity as MainActivity).apply {
                addFragment(
                    SmartHomeLoginFragment.newInstance(),
                    "SmartHomeLogin",
                    true
                )
            }
    }
}
