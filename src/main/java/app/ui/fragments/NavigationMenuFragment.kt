/*
 * Shows a menu list and a swipeable pager of passes, both fed from NavigationMenuViewModel.
 * onResume refreshes the view model's state and registers observers, and onPause removes them, so
 * the view-model events below act only while the fragment is resumed. Pass updates fill the pager
 * and rebuild the menu. The smart-home flag rebuilds the menu, and one-shot events navigate, sign
 * out or open dialogs. The menu is rebuilt from preferences, region and email whenever it is
 * needed, and onItemClick rebuilds it again to turn a clicked position back into an item id.
 */
package app.ui.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.cynefen.pass.R
import com.cynefen.pass.models.FirebaseResponseAlertBuilderObject
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.models.NavigationMenuItem
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.NavigationMenuViewModel
import com.google.android.material.tabs.TabLayoutMediator
import app.adapters.NavigationMenuAdapter
import app.adapters.PassListAdapter
import app.databinding.AbstractNavigationMenuBinding
import app.databinding.NavigationMenuBindingBase
import region.FirebaseRegion
import app.ui.CancelOnClick
import logging.AppLogger
import navigation.navigateTo
import navigation.onNavigationMenuRefresh
import navigation.showExistingFragment
import app.result.Result
import guestlist.ui.SmartHomeSettingsFragment
import app.ui.DialogUtils

/**
 * Acts as the click listener for both adapters, so menu taps and pass taps call back into this
 * fragment.
 */
class NavigationMenuFragment : HiltFormFragment(), NavigationMenuAdapter.NavigationItemClickListener,
    PassListAdapter.PassClickListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated and wired only the first time the
     * view is created.
     */
    private var binding: NavigationMenuBindingBase? = null
    private var secondaryAdapter: NavigationMenuAdapter? = null
    /**
     * Created lazily by the first emission of passes rather than in onCreateView.
     */
    private var pagerAdapter: PassListAdapter? = null

    val viewModel: NavigationMenuViewModel by viewModels()

    companion object {
        const val DEFAULT_INDEX = 0

        /** The menu as the pass invite screen opens it, with an empty arguments bundle. */
        fun newInstance() = NavigationMenuFragment().apply { arguments = Bundle() }
    }

    /** Observer updating the pass pager and the menu items when the passes change */
    private val passesObserver = androidx.lifecycle.Observer<List<ListItemPass>> { passes ->
        if (pagerAdapter == null) {
            // The null check means the adapter and the TabLayoutMediator are set up once; the
            // empty tab lambda leaves the tabs without text.
            pagerAdapter = PassListAdapter(this, viewModel.cynefenFirebaseService)
            binding!!.viewPager.adapter = pagerAdapter
            TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { _, _ -> }.attach()
        }
        pagerAdapter?.apply {
            // The list is copied, so the adapter does not hold the same list instance that the
            // LiveData emitted.
            this.passes = ArrayList(passes)
            notifyDataSetChanged()
        }
        // The menu is rebuilt on every pass update too, picking up the current email and
        // smart-home token state.
        secondaryAdapter?.apply {
            this.items = buildMenuItems()
            notifyDataSetChanged()
        }
    }

    /** Observer to handle menu item and UI update when smart home token is added/removed */
    @SuppressLint("NotifyDataSetChanged")
    private val smartHomeTokenObserver = androidx.lifecycle.Observer<Boolean> {
        // The emitted Boolean is ignored; buildMenuItems re-reads the token from preferences
        // itself.
        secondaryAdapter?.apply {
            this.items = buildMenuItems()
            notifyDataSetChanged()
        }
    }

    /** Observers */
    private val loginObserver = androidx.lifecycle.Observer<Unit> {
        (activity as MainActivity).navigateTo(
            SmartHomeLoginFragment().apply { arguments = Bundle() },
            "SmartHomeLogin",
            true
        )
    }

    private val signOutObserver = androidx.lifecycle.Observer<Unit> {
        (activity as MainActivity).logOut()
    }

    private val returnHomeObserver = androidx.lifecycle.Observer<Unit> {
        (activity as MainActivity).returnToHome()
    }

    /**
     * Builds a bottom-aligned dialog from dialog_verify_email, with the fragment's view model
     * bound into the layout.
     */
    private val verifyEmailDialogObserver = androidx.lifecycle.Observer<Unit> {
        val dialog = Dialog(requireContext())
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val binding: AbstractNavigationMenuBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_verify_email,
                null,
                false
            )

        binding.viewModel = viewModel

        val bntListener = SwitchClickListener(dialog, 3)
        binding.primaryButton.setOnClickListener(bntListener)

        dialog.setContentView(binding.root)

        // Gravity is set on the window before show(), so the dialog opens at the bottom of the
        // screen.
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)

        // Display the dialog as a bottom-sheet
        dialog.show()

        // Set the dialog's width and height
        val screenWidth = (resources.displayMetrics.widthPixels * 0.90).toInt()
        // The width is 90% of the display, truncated: a 1080-pixel-wide screen gives 972, and the
        // height wraps the content.
        dialog.window?.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window background lets only the inflated layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private val accountBenefitsObserver = androidx.lifecycle.Observer<Unit> {
        (activity as MainActivity).navigateTo(
            AccountBenefitsFragment().apply { arguments = Bundle() },
            "Account Benefits"
        )
    }

    /** Observer listening for Unlink SmartHome completed */
    private val unlinkSuccessObserver = androidx.lifecycle.Observer<Unit> {
        // If the fragment has no context, the success message is simply not shown.
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(R.string.smart_home_unlink_completed_successfully)
            builder.setCancelable(false)
            // The dialog is not cancelable, so only the Close button dismisses it.
            builder.setPositiveButton(getString(R.string.CloseKey), CancelOnClick())
            builder.show()
        }
    }

    private val errorMessageObserver = androidx.lifecycle.Observer<String> {
        DialogUtils.showErrorDialog(requireActivity(), it)
    }

    private val alertResponseObserver =
        androidx.lifecycle.Observer<FirebaseResponseAlertBuilderObject> {
            // requireContext throws if the fragment is detached; this observer is registered only
            // between onResume and onPause.
            val alertBuilder = AlertDialog.Builder(requireContext())
            alertBuilder.setTitle(it.alertTitle)
            alertBuilder.setMessage(it.alertMessage)
            alertBuilder.setCancelable(false)
            alertBuilder.setPositiveButton(getString(R.string.ok_key), CancelOnClick())
            alertBuilder.show()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (activity != null)
            // Stores a refresh hook outside this fragment; the isAdded check stops it from loading
            // passes once the fragment has been removed.
            onNavigationMenuRefresh = {
                if (isAdded)
                    viewModel.loadPasses()
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is null only on the first call, so the setup and the initial loadPasses below
        // run once; later calls return the same root.
        if (binding == null) {
            // Inflated with no parent and not attached; the fragment framework attaches the
            // returned root.
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_navigation_menu,
                null,
                false
            ) as NavigationMenuBindingBase

            binding!!.setViewModel(viewModel)
            // The fragment itself, not its view lifecycle owner, drives the binding's LiveData
            // updates.
            binding!!.lifecycleOwner = this
            // Applies the view-model bindings at once instead of on the next frame.
            binding!!.executePendingBindings()

            binding!!.closeIcon.setOnClickListener(SwitchClickListener(this, 1))

            if (secondaryAdapter == null) {
                secondaryAdapter = NavigationMenuAdapter(this)
                binding!!.menuList.adapter = secondaryAdapter
            }

            secondaryAdapter?.apply {
                this.items = buildMenuItems()
                notifyDataSetChanged()
            }

            // First load of passes; its result reaches the pager only once passesObserver is
            // registered in onResume.
            viewModel.loadPasses()
        }

        return binding!!.root
    }

    override fun onPause() {
        super.onPause()

        // Every observer added in onResume is removed here, so adding an observer there needs a
        // matching removal here.
        viewModel.passes.removeObserver(passesObserver)
        viewModel.showSmartHomeLogin.removeObserver(loginObserver)
        viewModel.signOutEvent.removeObserver(signOutObserver)
        viewModel.smartHomeUnlinked.removeObserver(unlinkSuccessObserver)
        viewModel.isSmartHomeLinked.removeObserver(smartHomeTokenObserver)
        viewModel.returnHome.removeObserver(returnHomeObserver)
        viewModel.errorMessage.removeObserver(errorMessageObserver)
        viewModel.alertEvent.removeObserver(alertResponseObserver)
        viewModel.showVerifyEmailDialog.removeObserver(verifyEmailDialogObserver)
        viewModel.navigateToCreateAccount.removeObserver(accountBenefitsObserver)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()

        // Smart-home linkage is inferred only from whether the encrypted preferences contain the
        // token key.
        viewModel.isSmartHomeLinked.value =
            viewModel.encryptedSharedPreferences.getPreferences().contains("SMART_HOME_AUTHENTICATION_TOKEN")
        viewModel.accountVerified.value = viewModel.isEmailVerified()
        val accountNeedVerification = !viewModel.isEmailVerified()
        val bundle = Bundle()
        // The analytics event fires only for unverified accounts; the user id is null when nobody
        // is signed in.
        if (accountNeedVerification) {
            bundle.putString("Status", "Success")
            bundle.putString("UserId", viewModel.cynefenFirebaseService.getFirebaseAuth().currentUser?.uid)
            viewModel.cynefenFirebaseAnalytics.logEvent(bundle, "AccountNeedsVerification")
        }
        // This email controls whether buildMenuItems offers the sign-out entry.
        viewModel.email.value = viewModel.cynefenFirebaseService.getFirebaseAuth().currentUser?.email
        // A Failed result sets isConfigured to false and a Success result sets it to true; any
        // other result leaves it unchanged.
        val result = viewModel.accountUseCase.execute()
        if (result is Result.Failed<*>) {
            viewModel.isConfigured.value = false
        } else if (result is Result.Success<*>) {
            viewModel.isConfigured.value = true
        }

        // Registered on each resume with the fragment as owner, after the state above is set.
        viewModel.passes.observe(this, passesObserver)
        viewModel.showSmartHomeLogin.observe(this, loginObserver)
        viewModel.signOutEvent.observe(this, signOutObserver)
        viewModel.smartHomeUnlinked.observe(this, unlinkSuccessObserver)
        viewModel.isSmartHomeLinked.observe(this, smartHomeTokenObserver)
        viewModel.returnHome.observe(this, returnHomeObserver)
        viewModel.errorMessage.observe(this, errorMessageObserver)
        viewModel.alertEvent.observe(this, alertResponseObserver)
        viewModel.showVerifyEmailDialog.observe(this, verifyEmailDialogObserver)
        viewModel.navigateToCreateAccount.observe(this, accountBenefitsObserver)

        // Set again after registration, so smartHomeTokenObserver is active and receives the
        // value, which rebuilds the menu.
        viewModel.isSmartHomeLinked.value =
            viewModel.encryptedSharedPreferences.getPreferences().contains("SMART_HOME_AUTHENTICATION_TOKEN")
        // Passes are reloaded on every resume, not only when the view is first created.
        viewModel.loadPasses()
    }

    /** Implementation of NavigationMenuAdapter.NavigationItemClickListener */
    override fun onItemClick(itemView: View, position: Int) {
        val activity = activity as MainActivity
        // The position indexes a freshly built list, so it must match the adapter's items: in the
        // European region there is no smart-home entry, so position 1 is Help & Disclosures.
        val menuItem = buildMenuItems()[position]
        if (menuItem.id == "mySettings") {
            AppLogger.logEvent("My Settings button clicked", null)
            // My Settings...
            activity.navigateTo(SettingsFragment().apply { arguments = Bundle() }, "Settings")
        } else if (menuItem.id == "btnHelpAndDisclosureId") {
            AppLogger.logEvent("Help & Disclosures button clicked", null)
            // An existing Help & Disclosures fragment found by tag is shown again instead of
            // adding a second one.
            val existingFragment = activity.supportFragmentManager.findFragmentByTag("HelpAndDisclosuresFragment")
            if (existingFragment == null) {
                activity.navigateTo(HelpAndDisclosuresFragment(), "HelpAndDisclosuresFragment")
            } else {
                existingFragment.tag?.let { activity.showExistingFragment(existingFragment, it) }
            }

        } else if (menuItem.id == "smartHomeSettings") {
            AppLogger.logEvent("Smart Home Settings button clicked", null)
            // With a stored token the user goes to smart-home settings; otherwise the login event
            // is raised.
            if (viewModel.encryptedSharedPreferences.getPreferences()
                    .contains("SMART_HOME_AUTHENTICATION_TOKEN")
            ) {
                (activity as MainActivity).navigateTo(
                    SmartHomeSettingsFragment().apply { arguments = Bundle() },
                    "SmartHomeSettingsFragmentTag"
                )
            } else {
                // Setting the event value runs loginObserver, which navigates to
                // SmartHomeLoginFragment.
                viewModel.showSmartHomeLogin.value = Unit
            }
        } else if (menuItem.id == "btnLogOutId") {
            AppLogger.logEvent("Sign out button clicked", "Authentication")
            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(getString(R.string.account_log_out_message))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.log_out), DialogClickListener4(this, 0))
            // A null negative listener only dismisses the dialog.
            builder.setNegativeButton(R.string.cancel_key, null)
            builder.show()
        }
    }

    /** Implementation of PassListAdapter.PassClickListener */
    override fun onPassClick(itemView: View, pass: ListItemPass) {
        activity?.let {
            // Uses the activity's fragment manager, so the badge dialog is not tied to this
            // fragment's child fragments.
            val dialog = DigitalBadgeDialogFragment(pass)
            dialog.show(it.supportFragmentManager, "DigitalBadge")
        }
    }

    /** Builds the navigation menu items */
    private fun buildMenuItems(): ArrayList<NavigationMenuItem> {
        // Order: settings, then smart home outside Europe, then help, then sign out when an email
        // is known, so the list holds two to four items.
        val menuItems = ArrayList<NavigationMenuItem>()

        menuItems.add(
            NavigationMenuItem(
                "mySettings",
                getString(R.string.navigation_menu_my_settings),
                requireContext().getDrawable(R.drawable.ic_navigation_menu_my_settings)
            )
        )

        // The same menu id gets a settings title when a token is stored and a link-account title
        // when none is.
        val smartHomeMenuTitle = if (viewModel.encryptedSharedPreferences.getPreferences()
                .contains("SMART_HOME_AUTHENTICATION_TOKEN")
        )
            getString(R.string.smart_home_settings_title)
        else getString(R.string.link_cynefen_smart_home_account)

        // The smart home entry is not offered in the European region
        if (viewModel.cynefenFirebaseService.getRegion() != FirebaseRegion.FIREBASE_EUROPE)
            menuItems.add(
                NavigationMenuItem(
                    "smartHomeSettings",
                    smartHomeMenuTitle,
                    requireContext().getDrawable(R.drawable.ic_navigation_menu_link_smart_home_account)
                )
            )

        menuItems.add(
            NavigationMenuItem(
                "btnHelpAndDisclosureId",
                getString(R.string.navigation_menu_help_and_disclosures),
                requireContext().getDrawable(R.drawable.ic_navigation_menu_help_and_disclosures)
            )
        )
        // Sign-out is offered only when the email set in onResume is neither null nor empty.
        if (!viewModel.email.value.isNullOrEmpty()) {
            menuItems.add(
                NavigationMenuItem(
                    "btnLogOutId",
                    getString(R.string.menu_screen_sign_out),
                    requireContext().getDrawable(R.drawable.ic_navigation_menu_logout)
                )
            )
        }

        // A new list is returned on each call; callers assign it to the adapter and then notify
        // it.
        return menuItems
    }
}
