/*
 * Runs the settings screen: it inflates a data-binding layout bound to a fragment-scoped
 * SettingsViewModel, sets click handlers, and starts a flow collector tied to the view lifecycle.
 * It turns ViewModel LiveData events into dialogs, toasts, system-settings intents and a 2FA
 * prompt. The observers are registered in onResume and removed in onPause, so they handle events
 * only while the screen is resumed. onResume also refreshes the binding flags and several
 * ViewModel state values from the application object, notification manager, encrypted preferences
 * and overlay permission. It reads binding, so onCreateView must have run first.
 */
package app.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.SettingsViewModel
import app.unlock2.RadioStateMonitor
import app.push.firebase.AuthRepository
import app.databinding.SettingsBinding
import app.handlers.DialogClickHandler
import app.handlers.RoutingDialogButtonListener
import dagger.hilt.android.AndroidEntryPoint
import firebase.RadioStateDataSource
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SettingsFragment(
) : HiltOptionsFragment() {


    @Inject
    lateinit var helper: AuthRepository

    /**
     * Injected by Hilt, then replaced in onCreateView by a RadioStateMonitor built from its own
     * Bluetooth, location and NFC receivers. Any later onCreateView wraps the monitor's receivers
     * again.
     */
    @Inject
    lateinit var receiverService: RadioStateDataSource

    private lateinit var binding: SettingsBinding
    val viewModel: SettingsViewModel by viewModels()

    /**
     * Each observer is a field created once per fragment, so onPause can remove the same instance
     * that onResume added. Here the Pair holds string resource ids: first for the title, second
     * for the message.
     */
    private val errorDialogObserver = Observer<Pair<Int, Int>> {
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(getString(it.first))
            setMessage(getString(it.second))
            // With cancelling turned off, the dialog closes only through its OK button, which goes
            // through RoutingDialogButtonListener(1).
            setCancelable(false)
            setPositiveButton(getString(R.string.ok_key), RoutingDialogButtonListener(1))
        }.show()
    }

    private val pushNotificationObserver = Observer<Unit> {
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(getString(R.string.EnablePushNotificationsSettingKey))
            setMessage(getString(R.string.EnablePushNotificationsDescriptionKey))
            setCancelable(false)
            setNegativeButton(getString(R.string.cancel_key), DialogClickListener(this@SettingsFragment, 0))
            setPositiveButton(getString(R.string.ok_key), DialogClickListener4(this@SettingsFragment, 1))
        }.show()
    }

    private val overlayPermissionObserver = Observer<Unit> {
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(getString(R.string.enable_display_over_other_apps_key))
            setCancelable(false)
            setNegativeButton(getString(R.string.cancel_key), DialogCancelListener2())
            setPositiveButton(getString(R.string.ok_key), OverlayPermissionClickListener(this@SettingsFragment))
        }.show()
    }

    private val accountDeletionObserver = Observer<Unit> {
        AlertDialog.Builder(requireActivity()).apply {
            setMessage(getString(R.string.account_pre_deletion_message))
            setCancelable(false)
            setPositiveButton(getString(R.string.delete_account), DeleteAccountConfirmListener(this@SettingsFragment))
            // A null listener leaves the negative button with AlertDialog's default action of
            // closing the dialog.
            setNegativeButton(R.string.cancel_key, null)

            
        }.show()

    }

    private val incorrectPasswordObserver = Observer<Unit> {
        Toast.makeText(requireContext(), getString(R.string.incorrect_password), Toast.LENGTH_LONG)
            .show()
    }

    private val errorToastObserver = Observer<String> {
        Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
    }

    private val nfcSettingsObserver = Observer<Unit> {
        // The cast throws ClassCastException unless the host activity is MainActivity.
        val context = activity as MainActivity
        try {
            context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            // This runs when no activity handles the NFC settings action. The fallback launch
            // itself is not guarded.
            context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }

    private val navigationObserver = Observer<Unit> {
        (activity as MainActivity).show2faPrompt()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_settings,
            container,
            false
        )
        binding.executePendingBindings()
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)

        // Wrap the injected service's receivers in a radio state monitor
        receiverService = RadioStateMonitor(
            receiverService.getBluetoothReceiver(),
            receiverService.getLocationReceiver(),
            receiverService.getNfcReceiver()
        )

        binding.thirdButton.setOnClickListener(ButtonClickListener(this, 1))

        binding.secondButton.setOnClickListener(SettingsClickListener(this, 0))

        binding.avatar.setOnClickListener(DialogClickHandler(this, 1))
        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            SettingsFlowCollector(this@SettingsFragment).collect()
        }

        viewModel.pushNotificationService.getToken()
        // The layout receives the raw platform API level, for example 34 on an Android 14 device.
        binding.setSelectedIndex(Build.VERSION.SDK_INT)

        return binding.root
    }

    /**
     * Each removal matches one observe call in onResume. Without them, the observers would stay
     * registered on the fragment's lifecycle past this point.
     */
    override fun onPause() {
        super.onPause()
        viewModel.apply {
            dialogSize.removeObserver(errorDialogObserver)
            navigateToSignIn.removeObserver(pushNotificationObserver)
            navigateToHome.removeObserver(overlayPermissionObserver)
            navigateToOnboarding.removeObserver(incorrectPasswordObserver)
            navigateBack.removeObserver(accountDeletionObserver)
            errorMessage.removeObserver(errorToastObserver)
            navigateToRegisterState.removeObserver(nfcSettingsObserver)
            navigateToSettingsState.removeObserver(navigationObserver)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.dialogSize.observe(viewLifecycleOwner, errorDialogObserver)
        viewModel.navigateToSignIn.observe(viewLifecycleOwner, pushNotificationObserver)
        viewModel.navigateToHome.observe(viewLifecycleOwner, overlayPermissionObserver)
        // From here on the observers use the fragment as owner, while the three above use
        // viewLifecycleOwner. Both kinds are removed in onPause.
        viewModel.navigateToOnboarding.observe(this, incorrectPasswordObserver)
        viewModel.navigateBack.observe(this, accountDeletionObserver)
        viewModel.errorMessage.observe(this, errorToastObserver)
        viewModel.navigateToRegisterState.observe(this, nfcSettingsObserver)
        viewModel.navigateToSettingsState.observe(this, navigationObserver)

        // The three binding flags are read from the application object on every resume, so changes
        // made while away show up when the user returns.
        binding.setEmailEnabled(CynefenPassApplication.get().isEmailEnabled())

        binding.setPushEnabled(CynefenPassApplication.get().isPushEnabled())

        binding.setLocationEnabled(CynefenPassApplication.get().isLocationEnabled)

        viewModel.isPasswordSet.value =
            viewModel.is2FAEnabledInBMPUseCase()

        // API 33 is the level where the notification permission is requested at runtime. On 32
        // this is false and on 33 or later it is true.
        viewModel.canUseNotificationPermission.value = Build.VERSION.SDK_INT >= 33
        // True only if system notifications are enabled and the stored flag is true, and a missing
        // key counts as true. Example: notifications on with no stored key gives true, while
        // notifications off gives false whatever is stored.
        viewModel.isEmailVerified.value =
            NotificationManagerCompat.from(viewModel.context).areNotificationsEnabled()
                    && viewModel.encryptedSharedPreferences.preferences()
                .getBoolean("PREF_KEY_IS_PUSH_NOTIFICATIONS_ENABLED", true)
        // Refreshed on each resume, so a permission granted in system settings shows up when the
        // user returns.
        viewModel.isMeldaTroEnabledState.value = Settings.canDrawOverlays(viewModel.context)
        // Unlike isEmailVerified, this checks only the system notification setting and ignores the
        // stored preference.
        viewModel.hasShownPrompt.value =
            NotificationManagerCompat.from(viewModel.context).areNotificationsEnabled()
    }

    companion object {
        const val UNSET = 0
    }
}
