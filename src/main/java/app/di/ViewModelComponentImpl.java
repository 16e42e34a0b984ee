package app.di;

import app.firebaseservice.FirebaseServiceImpl;
import app.ui.fragments.ActivationDialogFragment;
import app.ui.fragments.HelpAndDisclosuresFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.ManualPassInviteFragment;
import app.ui.fragments.PrivacyPolicyBannerDialog;
import app.ui.fragments.SettingsFragment;
import app.ui.fragments.SmartHomeDeviceEditDialog;
import app.ui.fragments.SmartHomeLoginFragment;
import app.usecases.FirebaseServiceUseCases;
import guestlist.ui.SmartHomeSettingsFragment;

/**
 * View model component; every lifecycle callback below is a deliberate no-op, so only the
 * injection methods carry behavior.
 */
public final class ViewModelComponentImpl extends ViewModelComponentBase
{
    public final ApplicationComponent appComponent;
    public final HiltInjectorJ activityComponent;
    public ViewModelComponentImpl(ApplicationComponent app, HiltInjectorJ activity) {
        this.appComponent = app;
        this.activityComponent = activity;
    }

    /**
     * Delegates to the activity component so fragments and activities share one factory source.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }

    /**
     * The widget synchronizer is fetched but not stored, so this call does not depend on what it
     * returns; any side effect of creating it still runs.
     */
    @Override
    public void bindFragment(ManualPassInviteFragment f)
    {
        ApplicationComponent app = appComponent;
        FirebaseServiceImpl ofs = app.widgetSynchronizer.get();
        f.appPreferences = app.encryptedSharedPreferences.get();
        f.repository = app.firebaseService.get();
    }

    @Override
    public void bind(HomeFragment f) {
        f.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    @Override
    public void register(ActivationDialogFragment f) {
        f.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    /**
     * The banner's viewBinding field receives the Firebase repository instance.
     */
    @Override
    public void register(PrivacyPolicyBannerDialog d) {
        d.viewBinding = appComponent.firebaseRepository.get();
    }

    @Override
    public void addCallback(SmartHomeLoginFragment f) {
        f.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    @Override
    public void injectSettings(SettingsFragment f) {
        f.helper = appComponent.encryptedSharedPreferences.get();
        f.receiverService = appComponent.firebaseDataSource.get();
    }

    /**
     * As in bindFragment, the synchronizer is only fetched; helper gets the use cases.
     */
    @Override
    public void injectSmartHomeSettings(SmartHomeSettingsFragment f)
    {
        ApplicationComponent app = appComponent;
        FirebaseServiceImpl ofs = app.widgetSynchronizer.get();
        f.helper = app.firebaseServiceUseCases.get();
    }

    @Override
    public void navigate(SmartHomeDeviceEditDialog d)
    {
        d.presenter = appComponent.dalteVelServiceImpl.get();
    }

    /**
     * The use cases are fetched without being assigned; only encryptedPrefs is set.
     */
    @Override
    public void register(HelpAndDisclosuresFragment f)
    {
        f.encryptedPrefs = appComponent.encryptedSharedPreferences.get();
        FirebaseServiceUseCases useCases = appComponent.firebaseServiceUseCases.get();
    }

    /**
     * The callbacks from here on exist to satisfy the base interfaces and change no state.
     */
    @Override
    public void onAttach() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void runStartup() {

    }

    @Override
    public void start() {

    }

    @Override
    public void onStartup() {

    }

    @Override
    public void onStartFragment() {

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void update() {

    }

    @Override
    public void onReloadData() {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onSaveState() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNavigateBack() {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void load() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onItemClicked() {

    }

    @Override
    public void onFilterChanged() {

    }

    @Override
    public void onEditDevice() {

    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onRedeemPass() {

    }

    @Override
    public void onDeviceSelected() {

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onSignOut() {

    }

    @Override
    public void onBackPressed() {

    }
}
